// Stand-in for the SmartFox 2X library's ISFSObject (the members the app calls).
package com.smartfoxserver.v2.entities.data;

public interface ISFSObject {
	Integer getInt(String key);

	void putUtfString(String key, String value);

	/** Stores a SerializableSFSType; it reaches the other side as an object of the same class. */
	void putClass(String key, Object value);

	/** Overloads Object.getClass(): the object stored by putClass, or null. */
	Object getClass(String key);

	SFSDataWrapper get(String key);
}
