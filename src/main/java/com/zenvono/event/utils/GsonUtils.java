/*
 * Routes all JSON conversion through one shared Gson instance with default settings, offering
 * parsers for strings and readers plus two serializers. The private constructor keeps the class
 * static-only.
 */
package com.zenvono.event.utils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class GsonUtils {
	private static Gson gson = new Gson();

	private GsonUtils(){
		
	}
	
	public static <T> T fromJson(String json, Class<T> t) throws JsonIOException, JsonSyntaxException {
    	return gson.fromJson(json, t);
    }

    @SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, Type type){
    	// The unchecked cast lets the caller pick T from the assignment target; a mismatched T
    	// fails later with ClassCastException where the result is used.
    	return (T)gson.fromJson(json, type);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return gson.fromJson(reader, typeOfT);
    }
    
    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return gson.fromJson(json, classOfT);
    }
    
    @SuppressWarnings("unchecked")
	public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException{
    	return (T)gson.fromJson(json, typeOfT);
    }
    
    public static String toJson(Object src){
    	return gson.toJson(src);
    }
    
    /**
     * Passing the Type keeps generic arguments, e.g. List<EventData<Foo>>, which src.getClass()
     * would lose.
     */
    public static String toJson(Object src, Type typeOfSrc){
    	return gson.toJson(src, typeOfSrc);
    }
}
