package com.dratania.ofa.db.mapping;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MappingUtils {

    private static final Class<?>[] SUPPORT_COLLECTION_TYPES =
            new Class<?>[]{Set.class, HashSet.class, LinkedHashSet.class
                    , List.class, ArrayList.class};

    /**
     * 基础数据类型的默认值
     */
    public static final Map<Class<?>, Object> primitiveDefaults = new HashMap();
    static {
        primitiveDefaults.put(Long.TYPE, 0L);
        primitiveDefaults.put(Integer.TYPE, 0);
        primitiveDefaults.put(Short.TYPE, (short)0);
        primitiveDefaults.put(Byte.TYPE, (byte)0);
        primitiveDefaults.put(Float.TYPE, 0.0f);
        primitiveDefaults.put(Double.TYPE, 0.0d);
        primitiveDefaults.put(Boolean.TYPE, false);
        primitiveDefaults.put(Character.TYPE, '\u0000');
    }

    private static final Map<Class<?>, Class<?>> RELATION_MAP = new HashMap<Class<?>, Class<?>>();
    static {
        RELATION_MAP.put(long.class, Long.class);
        RELATION_MAP.put(int.class, Integer.class);
        RELATION_MAP.put(short.class, Short.class);
        RELATION_MAP.put(byte.class, Byte.class);
        RELATION_MAP.put(double.class, Double.class);
        RELATION_MAP.put(float.class, Float.class);
        RELATION_MAP.put(char.class, Character.class);
        RELATION_MAP.put(boolean.class, Boolean.class);

        RELATION_MAP.put(Long.class, long.class);
        RELATION_MAP.put(Integer.class, int.class);
        RELATION_MAP.put(Short.class, short.class);
        RELATION_MAP.put(Byte.class, byte.class);
        RELATION_MAP.put(Double.class, double.class);
        RELATION_MAP.put(Float.class, float.class);
        RELATION_MAP.put(Character.class, char.class);
        RELATION_MAP.put(Boolean.class, boolean.class);

        RELATION_MAP.put(String.class, String.class);
        RELATION_MAP.put(Date.class, Date.class);
        RELATION_MAP.put(java.sql.Date.class, java.sql.Date.class);
        RELATION_MAP.put(Timestamp.class, Timestamp.class);

    }

    /**
     * 是否是基本类型或者包装类型或者是java.util.Date
     */
    public static boolean isBasicOrWrapperType(Class<?> columnType) {

        return columnType.isPrimitive()
                || Integer.class.equals(columnType)
                || Long.class.equals(columnType)
                || Short.class.equals(columnType)
                || Byte.class.equals(columnType)
                || Float.class.equals(columnType)
                || Double.class.equals(columnType)
                || Boolean.class.equals(columnType)
                || Character.class.equals(columnType)
                || isDateType(columnType);
    }

    public static boolean isPrimaryKeyType(Class<?> columnType) {
        return int.class.equals(columnType)
                || Integer.class.equals(columnType)
                || long.class.equals(columnType)
                || Long.class.equals(columnType)
                ;
    }


    public static boolean isSupportType(Class<?> columnType) {
        return RELATION_MAP.get(columnType) != null || columnType.isEnum();
    }

    public static boolean isDateType(Class<?> columnType) {
        return Date.class.equals(columnType)
                || java.sql.Date.class.equals(columnType)
                || Timestamp.class.equals(columnType);
    }

    /**
     * 该项目支持的集合类型
     *
     * @param collectionType
     *            集合对象类型
     * @return 该项目支持指定的集合类型集合
     */
    public static boolean isSupportCollectionType(Class<?> collectionType) {

        return Set.class.equals(collectionType)
                || HashSet.class.equals(collectionType)
                || LinkedHashSet.class.equals(collectionType);

    }

    @SuppressWarnings("rawtypes")
    public static boolean supportTypeEquals(Class<?> type1, Class<?> type2){
        boolean equals = (type1 != null && type1 == type2);
        if (!equals){
            equals = RELATION_MAP.get(type1) == type2;
        }
        return equals;
    }

    public static Method getMethod(Class<?> clazz, String methodName, Class<?> parameterType) {

        Method method = null;

        try {
            method =  clazz.getMethod(methodName, parameterType);
        } catch (NoSuchMethodException e) {
        }

        return method;

    }

    public static Method getGetMethod(Class<?> clazz, Field field) {
        // 首字母大写
        final String methodNameSuffix = field.getName().substring(0, 1)
                .toUpperCase()
                + field.getName().substring(1);
        final String methodNamePrefix = "get";

        String methodName = methodNamePrefix + methodNameSuffix;

        Method getMethod = getMethod(clazz, field.getName(), null);
        try{
            getMethod = clazz.getMethod(methodName);
        }catch (NoSuchMethodException e){
            if (field.getType() == boolean.class
                    || field.getType() == Boolean.class){
                try{
                    getMethod = clazz.getMethod("is" + methodNameSuffix);
                }catch (NoSuchMethodException e2){
                    e2.printStackTrace();
                }
            }
        }

        return getMethod;
    }

    public static Method getSetMethod(Class<?> clazz, Field field) {
        Method setMethod = getMethod(clazz
                , "set" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1), field.getType());
        if (setMethod == null){
            final Class<?> relationType = RELATION_MAP.get(field.getType());
            if (relationType != null) {
                setMethod = getMethod(clazz, "set" + field.getName().substring(0, 1)
                        .toUpperCase() + field.getName().substring(1), relationType);
            }
        }
        return setMethod;
    }

    public static String[] convert2selectionArgs(Object ... params) {
        String[] selectionArgs;
        if (params == null) {
            selectionArgs = null;
        } else {
            selectionArgs = new String[params.length];
            for (int i = 0; i < params.length; i++) {
                if (!isSupportType(params[i].getClass())) {
                    throw new IllegalArgumentException("不支持的类型 " + params[i].getClass().getName());
                }
                if (Date.class.isInstance(params[i])) {
                    selectionArgs[i] = ((Date)params[i]).getTime() + "";
                } else {
                    selectionArgs[i] = params[i] + "";
                }
            }
        }
        return selectionArgs;
    }

    /**
     * 该值是否是空的 主键值
     */
    public static boolean isEmptyPrimaryKeyValue(Object idValue) {
        if (idValue == null) {
            return true;
        }

        if (Integer.class.equals(idValue.getClass()) || int.class.equals(idValue.getClass())) {
            if ((Integer) idValue == 0) {
                return true;
            }
        }

        if (Long.class.equals(idValue.getClass()) || long.class.equals(idValue.getClass())) {
            if ((Long) idValue == 0L) {
                return true;
            }
        }

        return false;
    }

    public static boolean isEmptyPrimaryKeyValueByEntity(Object entity) {
        if (entity == null){
            return true;
        }
        Method primaryKeyGetmethod = Mapping.getTableInfo(entity.getClass()).getIdInfo().getGetMethod();
        Object columnIDValue = invokeGetMethod(entity, primaryKeyGetmethod);

        return isEmptyPrimaryKeyValue(columnIDValue);

    }

    public static Object invokeMethod(Object invoker, Method method, Object ... args){
        Object returnValue = null;
        if (invoker != null && method != null){
            try {
                returnValue = method.invoke(invoker, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return returnValue;
    }

    public static Object invokeGetMethod(Object entity, Method method){
        return invokeMethod(entity, method);
    }
}
