/*
 * Holds one chat message: its text, sender name, send time, id, category, read flag and a total.
 * Getters and setters only store and return fields, with no checks. The class implements
 * SmartFoxServer's SerializableSFSType so the server's object serialization can carry it.
 */
package com.zalrabex.chat.model;

import com.smartfoxserver.v2.protocol.serialization.SerializableSFSType;

import java.util.Date;

public class Message implements SerializableSFSType
{
    private static final long serialVersionUID = 3L;
    private int category;
    private Date sendTime;
    private int id;
    private String message;
    /**
     * Read through isRead and written through setRead. With no constructor, it starts false,
     * sendTime starts null and the ints start at zero.
     */
    private boolean isRead;
    private int total;
    private String userName;
    

    public int getCategory()
    {
		return category;
	}

    public int getId()
    {
        return this.id;
    }

    public String getMessage()
    {
        return this.message;
    }

    public Date getSendTime()
    {
        return this.sendTime;
    }

    public int getTotal()
    {
		return total;
	}

    public String getUserName()
    {
        return this.userName;
    }

    public boolean isRead()
    {
        return this.isRead;
    }

    public void setCategory(int category)
    {
		this.category = category;
	}

    public void setId(int id)
    {
        this.id = id;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setRead(boolean isRead)
    {
        this.isRead = isRead;
    }

    public void setSendTime(Date sendTime)
    {
        this.sendTime = sendTime;
    }


    public void setTotal(int total)
    {
		this.total = total;
	}

    public void setUserName(String userName)
    {
        this.userName = userName;
    }
    /**
     * Gives only the message text, not the sender or time, so a message whose text was never set
     * yields null.
     */
    @Override
    public String toString()
    {
        return this.message;
    }
}
