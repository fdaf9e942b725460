/*
 * A consumable spell with an id, hit points and a cast budget that starts at 7. Each cast lowers
 * the budget and prints a console line. Once the budget reaches zero, cast prints a refusal
 * instead. It implements SerializableSFSType so SmartFoxServer can serialize it.
 */
package com.zalrabex.chat.model;

import com.smartfoxserver.v2.protocol.serialization.SerializableSFSType;

public class WaterFloodSpell implements ISpell, SerializableSFSType
{
    String id;
    int hitPoints;
    /**
     * The field initializer runs under both constructors, so every new spell gets seven casts. No
     * setter resets the count.
     */
    int count=7;
    public WaterFloodSpell()
    {
     
       
    }
    public WaterFloodSpell(String id,int hitPoints)
    {
        this.id=id;
        this.hitPoints=hitPoints;
    }
    

    @Override
    public void cast( )
    {
        // A spell with a count of 7 allows seven successful casts, and the eighth call prints the
        // refusal. The count never goes below zero.
        if(count>0)
        {
            System.out.println("CASTING SPELL: "+this.id );
            count--;
        }
        else
        {
            System.out.println("CAN'T CAST SPELL. BUY MORE!");
        }
    }

    @Override
    public int getCount( )
    {
       return count;
    }
    
    @Override
    public int getHitPoints( )
    {
        return hitPoints;
    }
    @Override
    public String getId( )
    {
       return id;
    }
    @Override
    public void setHitPoints( int hitPoints )
    {
        this.hitPoints=hitPoints;
    }
    @Override
    public void setId( String id )
    {
       this.id = id;
    }


 



}
