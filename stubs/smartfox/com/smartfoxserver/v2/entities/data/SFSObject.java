// Stand-in for the SmartFox 2X library's SFSObject. On the wire (the stand-in's own protocol,
// see sfs2x.client.SmartFox) an SFSObject is a HashMap, an SFSArray an ArrayList, and a
// SerializableSFSType a HashMap of its field values plus "$C" = its class name.
package com.smartfoxserver.v2.entities.data;

import com.smartfoxserver.v2.protocol.serialization.SerializableSFSType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SFSObject implements ISFSObject {
	private final Map<String, Object> data = new HashMap<String, Object>();

	public Integer getInt(String key) {
		Object value = data.get(key);
		return value == null ? null : Integer.valueOf(((Number) value).intValue());
	}

	public void putUtfString(String key, String value) {
		data.put(key, value);
	}

	public void putClass(String key, Object value) {
		data.put(key, value);
	}

	public Object getClass(String key) {
		return data.get(key);
	}

	public SFSDataWrapper get(String key) {
		return data.containsKey(key) ? new SFSDataWrapper(data.get(key)) : null;
	}

	@Override
	public String toString() {
		return data.toString();
	}

	/** Library side: the wire form of a value (JDK types only). */
	public static Object toWire(Object value) {
		try {
			if (value instanceof SFSObject) {
				Map<String, Object> map = new HashMap<String, Object>();
				for (Map.Entry<String, Object> e : ((SFSObject) value).data.entrySet())
					map.put(e.getKey(), toWire(e.getValue()));
				return map;
			}
			if (value instanceof SFSArray) {
				List<Object> list = new ArrayList<Object>();
				for (Object item : ((SFSArray) value).data)
					list.add(toWire(item));
				return list;
			}
			if (value instanceof SerializableSFSType) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("$C", value.getClass().getName());
				for (Field f : fields(value.getClass()))
					map.put(f.getName(), toWire(f.get(value)));
				return map;
			}
			return value;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Library side: the value of a wire form made by toWire (or by the server). */
	@SuppressWarnings("unchecked")
	public static Object fromWire(Object value) {
		try {
			if (value instanceof Map) {
				Map<String, Object> map = (Map<String, Object>) value;
				if (map.containsKey("$C")) {
					Class<?> type = Class.forName((String) map.get("$C"), true, SFSObject.class.getClassLoader());
					Object object = type.getDeclaredConstructor().newInstance();
					for (Field f : fields(type))
						if (map.containsKey(f.getName()))
							f.set(object, fromWire(map.get(f.getName())));
					return object;
				}
				SFSObject object = new SFSObject();
				for (Map.Entry<String, Object> e : map.entrySet())
					object.data.put(e.getKey(), fromWire(e.getValue()));
				return object;
			}
			if (value instanceof List) {
				SFSArray array = new SFSArray();
				for (Object item : (List<Object>) value)
					array.data.add(fromWire(item));
				return array;
			}
			return value;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
					f.setAccessible(true);
					list.add(f);
				}
		return list;
	}
}
