// Stand-in for the SmartFox 2X library's SerializableSFSType: marks a class whose objects
// ISFSObject.putClass/getClass carry across the wire (by class name and field names).
package com.smartfoxserver.v2.protocol.serialization;

public interface SerializableSFSType {
}
