/*
 * Stand-in for qooxdoo's Java RPC backend (net.sf.qooxdoo.rpc), which no registry serves. Only
 * the members the project calls are here.
 */
package net.sf.qooxdoo.rpc;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts between JSON values (org.json) and Java values, and calls a service method.
 * JSON objects become HashMaps, arrays become arrays (Object[] where the target is Object),
 * integral numbers Integer (Long when too large), other numbers Double.
 */
public class RemoteCallUtils {

    /** A Java value as JSON: Map to JSONObject, array or Collection to JSONArray, null to JSONObject.NULL. */
    public Object fromJava(Object obj) throws Exception {
        if (obj == null) {
            return JSONObject.NULL;
        }
        if (obj instanceof String || obj instanceof Number || obj instanceof Boolean) {
            return obj;
        }
        if (obj instanceof Character) {
            return obj.toString();
        }
        if (obj instanceof Map) {
            JSONObject json = new JSONObject();
            Iterator it = ((Map) obj).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry e = (Map.Entry) it.next();
                json.put(String.valueOf(e.getKey()), fromJava(e.getValue()));
            }
            return json;
        }
        if (obj instanceof Collection) {
            obj = ((Collection) obj).toArray();
        }
        if (obj.getClass().isArray()) {
            JSONArray json = new JSONArray();
            for (int i = 0; i < Array.getLength(obj); i++) {
                json.put(fromJava(Array.get(obj, i)));
            }
            return json;
        }
        throw new IllegalArgumentException("cannot send a " + obj.getClass().getName() + " as JSON");
    }

    /** A JSON value as an instance of targetType; IllegalArgumentException when it can't be one. */
    public Object toJava(Object obj, Class targetType) throws Exception {
        if (obj == null || obj == JSONObject.NULL) {
            if (targetType.isPrimitive()) {
                throw new IllegalArgumentException("null for a " + targetType.getName());
            }
            return null;
        }
        if (obj instanceof JSONArray && (targetType.isArray() || targetType == Object.class)) {
            JSONArray arr = (JSONArray) obj;
            Class component = targetType.isArray() ? targetType.getComponentType() : Object.class;
            Object result = Array.newInstance(component, arr.length());
            for (int i = 0; i < arr.length(); i++) {
                Array.set(result, i, toJava(arr.get(i), component));
            }
            return result;
        }
        if (obj instanceof JSONObject && targetType.isAssignableFrom(HashMap.class)) {
            JSONObject json = (JSONObject) obj;
            HashMap map = new HashMap();
            Iterator it = json.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                map.put(key, toJava(json.get(key), Object.class));
            }
            return map;
        }
        if (obj instanceof Number) {
            Number n = (Number) obj;
            boolean integral = n.doubleValue() == Math.rint(n.doubleValue());
            if ((targetType == Integer.class || targetType == int.class) && integral) {
                return Integer.valueOf(n.intValue());
            }
            if ((targetType == Long.class || targetType == long.class) && integral) {
                return Long.valueOf(n.longValue());
            }
            if (targetType == Double.class || targetType == double.class) {
                return Double.valueOf(n.doubleValue());
            }
            if (targetType == Object.class || targetType == Number.class) {
                if (integral && n.longValue() == n.intValue()) {
                    return Integer.valueOf(n.intValue());
                }
                return integral ? (Object) Long.valueOf(n.longValue()) : (Object) Double.valueOf(n.doubleValue());
            }
        }
        if (obj instanceof Boolean && (targetType == Boolean.class || targetType == boolean.class || targetType == Object.class)) {
            return obj;
        }
        if (obj instanceof String && targetType.isAssignableFrom(String.class)) {
            return obj;
        }
        throw new IllegalArgumentException("cannot make a " + targetType.getName() + " of " + obj);
    }

    /**
     * Calls the public method of instance named methodName that declares RemoteServiceException
     * and takes as many parameters as given, the first whose parameter types the values convert
     * to. Returns what it returns (null for void); the method's own exception is thrown on.
     */
    protected Object callCompatibleMethod(Object instance, String methodName, JSONArray parameters) throws Exception {
        Method[] methods = instance.getClass().getMethods();
        for (int m = 0; m < methods.length; m++) {
            Method method = methods[m];
            Class[] types = method.getParameterTypes();
            if (!method.getName().equals(methodName) || types.length != parameters.length()
                    || !Arrays.asList(method.getExceptionTypes()).contains(RemoteServiceException.class)) {
                continue;
            }
            Object[] args = new Object[types.length];
            try {
                for (int i = 0; i < types.length; i++) {
                    args[i] = toJava(parameters.get(i), types[i]);
                }
            } catch (IllegalArgumentException notThisOne) {
                continue;
            }
            try {
                return method.invoke(instance, args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                throw cause instanceof Exception ? (Exception) cause : e;
            }
        }
        throw new NoSuchMethodException(instance.getClass().getName() + "." + methodName + " taking "
                + parameters.length() + " parameter(s) " + parameters);
    }
}
