/*
 * Builds objects from org.json data by reflection. DeserializeObject creates an instance through
 * the class's no-argument constructor and fills each declared field whose name matches a JSON key.
 * It recurses into itself for nested objects and into DeserializeArray for ArrayList fields.
 * setValue does each write, and the two DeserializeArray overloads map every element of a JSON
 * array through DeserializeObject, either into a new list or onto the caller's list.
 */
package com.alvabex.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvert {

	@SuppressWarnings("unchecked")
	public static <T> T DeserializeObject(Class<T> _className,
			JSONObject _jsonobject) throws Exception {

		// Needs an accessible no-argument constructor; without one, newInstance throws and the
		// whole call fails.
		T object = _className.newInstance();

		// Only fields declared on this class are seen, so inherited fields keep their defaults.
		Field[] fields = object.getClass().getDeclaredFields();

		for (Field field : fields) {

			if (field != null) {
				try {

					// A field whose name has no matching key keeps its default value.
					if (_jsonobject.has(field.getName())) {
						String jsonName = field.getName();

						// With the flag set here, setValue writes the field directly instead of
						// looking for a setter.
						field.setAccessible(true);

						// Types must match exactly. A primitive double, boolean or long field
						// matches none of these branches, so it reaches the nested-object branch,
						// where getJSONObject throws and the field is skipped.
						if (field.getType() == int.class) {
							setValue(field, object, _jsonobject.getInt(jsonName));
                        } else if(field.getType() == String.class){
                                setValue(field, object, _jsonobject.getString(field.getName()));
                        } else if(field.getType() == Double.class){
                                setValue(field, object, _jsonobject.getDouble(field.getName()));
                        } else if(field.getType() == Integer.class){
                                setValue(field, object, _jsonobject.getInt(field.getName()));
                        } else if(field.getType() == Boolean.class){
                                setValue(field, object, _jsonobject.getBoolean(field.getName()));
                        } else if (field.getType() == Long.class) {
							setValue(field, object, _jsonobject.getLong(jsonName));
						} else if (field.getType() == ArrayList.class) {
							// The element class comes from the declared generic type, so
							// ArrayList<Item> gives Item; a raw ArrayList fails this cast and the
							// field is skipped.
							ParameterizedType fieldListType = (ParameterizedType) field
									.getGenericType();

							Class<T> listBase = (Class<T>) fieldListType
									.getActualTypeArguments()[0];

							JSONArray jarray = _jsonobject.getJSONArray(field
									.getName());

							ArrayList<T> objectInList = DeserializeArray(
									listBase, jarray);

							setValue(field, object, objectInList);
						} else {
							T nestedObject = DeserializeObject(
									(Class<T>) field.getType(),
									_jsonobject.getJSONObject(field.getName()));

							setValue(field, object, nestedObject);
						}
					}

				} catch (Exception ex) {
					// A failure on one field is printed and skipped, so the remaining fields are
					// still filled and a partly filled object is returned.
					ex.printStackTrace();
				}
			}
		}
		return object;
	}

	private static void setValue(Field field, Object object,
			Object valueData) throws Exception {

		if (field.isAccessible()) {
			field.set(object, valueData);
		} else {

			// Builds a setter name, so field "name" gives "setName", then looks for a public
			// method taking exactly the field's type.
			String methodSet = String.valueOf(field.getName().charAt(0));

			methodSet = methodSet.toUpperCase()
					+ field.getName().substring(1);

			methodSet = "set" + methodSet;

			Method method = object.getClass().getMethod(methodSet,
					field.getType());

			method.invoke(object, valueData);

		}
	}

	public static <T> ArrayList<T> DeserializeArray(Class<T> _className,
			JSONArray _jarray) throws Exception {

		ArrayList<T> arrayT = new ArrayList<T>();

		for (int i = 0; i < _jarray.length(); i++) {

			T obj = DeserializeObject(_className, _jarray.getJSONObject(i));

			arrayT.add(obj);
		}

		return arrayT;
	}

	/**
	 * Appends to the given list and returns that same list rather than a copy.
	 */
	public static <T> ArrayList<T> DeserializeArray(Class<T> _className,
			JSONArray _jarray, ArrayList<T> _arrayAdded) throws Exception {

		for (int i = 0; i < _jarray.length(); i++) {

			T obj = DeserializeObject(_className, _jarray.getJSONObject(i));

			_arrayAdded.add(obj);
		}

		return _arrayAdded;
	}
}
