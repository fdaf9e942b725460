/*
 * Holds a user's profile (names, email, password and MD5 form, birth date, about-me text and
 * portrait) and implements IUserProfile and SmartFoxServer's SerializableSFSType. Most string
 * getters turn a null field into "", so callers reading through getters get no nulls, while the
 * fields themselves may stay null. The portrait is kept as a bare file name, and getFullUrl joins
 * it to the separately stored base url. cast and getCount exist only to meet the interface and do
 * nothing or return 0.
 */
package com.zalrabex.chat.model;

import com.smartfoxserver.v2.protocol.serialization.SerializableSFSType;

public class UserProfile implements IUserProfile, SerializableSFSType
{

    private String aboutme;
    private String birthdate; 

    private String email;
    private String firstName;
    private int id;
    private String lastName;
    private String pass;
    private String portrait;  //photo of user for profile- actual filename
    private String passMD5;
    private int updateTypeID;
    private String url;  //base address prepended to the portrait file name
    private String userName;

    public UserProfile( )
    {

    }
    
    /**
     * Sets only the base address, so getFullUrl can build a full link once a portrait name is set.
     * Every other field keeps its Java default.
     */
    public UserProfile( String urlString )
    {
        this.url=urlString;
    }
    @Override
    public void cast()
    {
       
    }

    /**
     * Resets the text fields to "" and id to 0. The base url is cleared as well, so getFullUrl
     * returns "" until a new url is set.
     */
    @Override
    public void clear( )
    {
        this.userName = "";
        this.id = 0;
        this.email = "";
        this.firstName="";
        this.lastName="";
        this.aboutme = "";
        this.portrait ="";
        this.birthdate = "";
        this.pass="";
        this.url ="";
    }

    /**
     * Copies through getters, so null names, email, portrait, birth date or password in up arrive
     * here as "". aboutme, passMD5 and updateTypeID are copied as they are, nulls included. url is
     * not copied, so this object keeps its own base address.
     */
    @Override
    public void clone( UserProfile up )
    {
        this.id = up.getId( );
        this.userName =up.getUserName( );
        this.email = up.getEmail( );
        this.firstName=up.getFirstName( );
        this.lastName= up.getLastName();
        this.aboutme = up.getAboutme();
        this.portrait =up.getPortrait();
        this.birthdate = up.getBirthdate( );
        this.pass= up.getPass();
        this.updateTypeID=up.updateTypeID;
        this.passMD5=up.passMD5;
    }

  
    public String getAboutme( )
    {
        return aboutme;
    }

    /**
     * Each getter of this form returns "" when the field is null, leaving the field itself
     * unchanged.
     */
    public String getBirthdate( )
    {
        return ( ( this.birthdate == null ) ? "" : birthdate );
    }
    @Override
    public int getCount( )
    {
        return 0;
    }

    public String getEmail( )
    {
        return ( ( this.email == null ) ? "" : email );
    }
    public String getFirstName( )
    {
        return ( ( this.firstName == null ) ? "" : firstName );
    }

    /**
     * Returns url followed by portrait only when url is non-null and portrait is non-null and not
     * empty, and otherwise returns "". For example, url "base/" and portrait "a.png" give
     * "base/a.png". No separator is inserted, so url must end with whatever separator is needed.
     */
    public String getFullUrl( )
    {
        String returnString = "";
        if( ( url != null ) && ( portrait != null ) && ( !portrait.equalsIgnoreCase( "") ))
        {
            returnString = url + portrait;
        }
        return returnString;
    }

    public int getId( )
    {
        return id;
    }

    public String getLastName( )
    {
        return ( ( this.lastName == null ) ? "" : lastName );
    }
    public String getPass( )
    {
        return ( ( this.pass == null ) ? "" : pass );
    }
    public String getPassMD5( )
    {
        return passMD5;
    }
    
    public String getPortrait( )
    {
        return ( ( this.portrait == null ) ? "" : portrait );
    }
    public int getUpdateTypeID()
    {
        return updateTypeID;
    }
    /**
     * Unlike the other getters, this one writes "" back into the field when url is null, so the
     * first call changes the object's state.
     */
    public String getUrl( )
    {
        if( url == null )
            url = "";
        return url;
    }
    public String getUserName( )
    {
        return ( ( this.userName == null ) ? "" : userName );
    }
    public void setAboutme( String aboutme )
    {
        this.aboutme = aboutme;
    }
    public void setBirthdate( String birthdate )
    {
        this.birthdate = birthdate;
    }
    public void setEmail( String email )
    {
        this.email = email;
    }
    public void setFirstName( String firstName )
    {
        this.firstName = firstName;
    }
    public void setId( int id )
    {
        this.id = id;
    }
    
    public void setLastName( String lastName )
    {
        this.lastName = lastName;
    }
        
    public void setPass( String pass )
    {
        this.pass = pass;
    }
            
    public void setPassMD5( String passMD5 )
    {
        this.passMD5 = passMD5;
    }
                
    public void setPortrait( String portrait )
    {
        this.portrait = portrait;
    }
    /**
     * Sets the file name and base address in one call, the pair getFullUrl needs.
     */
    public void setPortrait( String portrait,String url)
    {
        this.portrait = portrait;
        this.url=url;
    }
    public void setUpdateTypeID( int updateTypeID ){
        this.updateTypeID=updateTypeID;
    }
    
 

    
    public void setUrl( String url )
    {
        this.url = url;
    }
    public void setUserName( String userName )
    {
        this.userName = userName;
    }
    /**
     * Prints user name, about-me text and portrait name separated by spaces. Any formatting
     * exception is swallowed and "" is returned. A null field prints as "null" because the raw
     * fields are used, not the getters.
     */
    @Override
    public String toString( )
    {
        String returnString="";
        try
        {
           returnString=String.format(""
                    +" %1$s  %2$s  %3$s  ",  userName,aboutme,portrait);
        }
        catch(Exception e)
        {
            
        }
        return returnString;
    }
        
    
    

  
 
 

  

}
