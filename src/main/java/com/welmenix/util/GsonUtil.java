/*
 * Converts JSON text to objects and back with a new Gson per call; the parse methods swallow
 * exceptions, so null may mean malformed input.
 */
package com.welmenix.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GsonUtil {
	/**
	 * Takes a TypeToken so that generic targets, such as a List of ImageBean, keep their element
	 * type.
	 */
	public static <T> T parseJson(String jsonStr, TypeToken<T> token) {
		Gson gson = new Gson();
		T finalT = null;
		try {
			finalT = gson.fromJson(jsonStr, token.getType());
		} catch (Exception e) {
			// unparsable input yields null
		}

		return finalT;
	}

	public static <T> T parseJson(String jsonStr, Class<T> classOf) {
		T finalT = null;
		if (jsonStr != null) {
			Gson gson = new Gson();
			try {
				finalT = gson.fromJson(jsonStr, classOf);
			} catch (Exception e) {
				// unparsable input yields null
			}
		}

		return finalT;

	}

	public static <T> String toJsonStr(T obj) {
		Gson gson = new Gson();
		return gson.toJson(obj);
	}
}
