/*
 * Contract for a chat user's display data: id, user name, color and color name, ad-free and
 * subscription values, a JSON string and an update type, where clone pulls every one of these
 * values from another UserInfo.
 */
package com.zalrabex.chat.model;

public interface IUserInfo
{
    void clear( );
    void clone( UserInfo ui );
    int getAdfree();
    int getColor( );
    String getColorName( );
    int getId( );
    String getJson( );
    int getSubscription();
    int getUpdateTypeID( );
    String getUserName( );
    void setAdfree(int adfree);
    void setColor( int color );
    void setColorName( String colorName );
    void setId( int id );
    void setJson( String json );
    void setSubscription(int subscription);
    void setUpdateTypeID( int updateTypeID );
    void setUserName( String userName );
    String toString( );
}
