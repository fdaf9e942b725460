/*
 * Contract for a castable spell with an id, hit points and a remaining cast count.
 */
package com.zalrabex.chat.model;

public interface ISpell
{
    public void cast();
    int getCount( );
    int getHitPoints( );
    String getId( );
    void setHitPoints( int hitPoints );
    void setId( String id );

}
