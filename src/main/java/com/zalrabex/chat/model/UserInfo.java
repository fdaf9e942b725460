/*
 * Stores a chat user's display data and implements IUserInfo together with SmartFoxServer's
 * SerializableSFSType so the server can serialize it. Setters store values unchecked, clear resets
 * every field to zero or an empty string, and clone overwrites every field from another instance
 * through its getters. toString builds a one-line summary for logging.
 */
package com.zalrabex.chat.model;

import com.smartfoxserver.v2.protocol.serialization.SerializableSFSType;

public class UserInfo implements IUserInfo, SerializableSFSType
{

    
    private String colorName;
    private String json;
    private int color;
    private int id;
    private int updateTypeID;
    private String userName;
    private int adfree;
    private int subscription;

    /**
     * Resets all eight fields, leaving strings as "" rather than null so later string use does not
     * hit null. For example, toString after clear prints "username= ," with nothing after the
     * equals sign.
     */
    @Override
    public void clear( )
    {
        this.id = 0;
        this.userName = "";
        this.json = "";
        this.colorName = "";
        this.color = 0;
        this.adfree = 0;
        this.subscription=0;
        this.updateTypeID = 0;
    }

    /**
     * Copies all eight values field by field from ui. Strings share references with ui, which is
     * safe only because String is immutable. A null ui throws NullPointerException on the first
     * getter call.
     */
    @Override
    public void clone( UserInfo ui )
    {
        this.id = ui.getId( );
        this.userName = ui.getUserName( );
        this.json = ui.getJson( );
        this.colorName =ui.getColorName();
        this.color=ui.getColor();
        this.adfree=ui.getAdfree();
        this.subscription=ui.getSubscription();
        this.updateTypeID = ui.getUpdateTypeID();
    }

    @Override
    public int getAdfree( )
    {
        return adfree;
    }
    @Override
    public int getColor( )
    {
        return color;
    }
    @Override
    public String getColorName( )
    {
        return colorName;
    }
    @Override
    public int getId( )
    {
        return id;
    }
    @Override
    public String getJson( )
    {
        return json;
    }
    @Override
    public int getSubscription( )
    {
        return subscription;
    }

    @Override
    public int getUpdateTypeID( )
    {
        return updateTypeID;
    }
    @Override
    public String getUserName( )
    {
        return userName;
    }
    @Override
    public void setAdfree( int adfree )
    {
         this.adfree=adfree;
    }

    @Override
    public void setColor( int color )
    {
        this.color=color;
    }

    @Override
    public void setColorName( String colorName )
    {
        this.colorName=colorName;
    }

    @Override
    public void setId( int id )
    {
        this.id=id;
    }

    @Override
    public void setJson( String json )
    {
        this.json=json;
    }
    @Override
    public void setSubscription( int subscription )
    {
       this.subscription=subscription;
    }

    @Override
    public void setUpdateTypeID( int updateTypeID )
    {
        this.updateTypeID=updateTypeID;
    }

    @Override
    public void setUserName( String userName )
    {
        this.userName=userName;
    }

    /**
     * The format uses positional arguments: %1$s through %6$s map in order to userName, colorName,
     * adfree, color, subscription and json. With userName "bob", colorName "red", adfree 1, color
     * 3, subscription 0 and json "{}", it yields "userinfo: username=bob , colorname= red,
     * adfree=1,  color=3,  subscription=0,json:{}   ". If formatting throws, the exception is
     * swallowed and "" is returned. The id and updateTypeID fields are not printed.
     */
    @Override
    public String toString( )
    {
        String returnString="";
        try
        {
            returnString=String.format("userinfo: username=%1$s , colorname= %2$s, adfree=%3$d, "+
                    " color=%4$d, " +
                    " subscription=%5$d," +
                    "json:%6$s   ", userName, colorName,adfree,color, subscription, json);
        }
        catch(Exception ex)
        {
            
        }
        return returnString;
    }
   
 

}
