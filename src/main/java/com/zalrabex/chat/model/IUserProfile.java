/*
 * Contract for a user's account profile, covering id, user name, names, email, password and its
 * MD5 form, portrait and update type. It also carries cast and getCount, the same pair the spell
 * contract declares. The two-argument setPortrait sets the portrait file name together with the
 * base address it is appended to.
 */
package com.zalrabex.chat.model;

public interface IUserProfile
{
    void cast( );
    void clear( );
    void clone( UserProfile up );
    int getCount( );
    String getEmail( );
    String getFirstName( );
    int getId( );
    String getLastName( );
    String getPass( );
    String getPassMD5( );
    String getPortrait( );
    int getUpdateTypeID( );
    String getUserName( );
    void setEmail( String email );
    void setFirstName( String firstName );
    void setId( int id );
    void setLastName( String lastName );
    void setPass( String pass );
    void setPassMD5( String passMD5 );
    void setPortrait( String portrait );
    void setPortrait(String portrait, String url);
    void setUpdateTypeID( int updateTypeID );
    void setUserName( String userName );
    String toString( );
}
