package edu.harvard.hul.ois.drs2.services.dto.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class GenericsUtil {

    public static <T, P> Constructor<T> getConstructor(Class<T> clazz, Class<P>[] parameterTypes) throws NoSuchMethodException {
        return clazz.getConstructor(parameterTypes);  
    }
    
    /**
     * Returns the first actual type argument of a parameterized type, or null if there is none.
     */
    public static Type getGenericParameterType(Type parameter){
        Type genericType = null;
        if(parameter instanceof ParameterizedType){
            ParameterizedType aType = (ParameterizedType) parameter;
            Type[] parameterArgTypes = aType.getActualTypeArguments();
            for(Type parameterArgType : parameterArgTypes){
                genericType = parameterArgType;
                break;
            }
        }
        return genericType;
    }

    /**
     * <p>Creates an empty Set whose element type is inferred from the argument.
     * <p>
     * @param <T> the type of the elements in the Set.
     * @return an empty Set of the correct type.
     */
    public static <T> Set<T> getGenericSet(T genericType) {
        return new HashSet<T>() ;
    }
    
    /**
     * <p>Creates an empty List whose element type is inferred from the argument.
     * <p>
     * @param <T> the type of the elements in the List.
     * @return an empty List of the correct type.
     */
     public static <T> List<T> getGenericList(T genericType) {
         return new ArrayList<T>() ;    
     }
    
    /**
     * <p>Creates an empty Collection whose element type is inferred from the argument.
     * <p>
     * @param <T> the type of the elements in the Collection.
     * @return an empty Collection of the correct type.
     */
     public static <T> Collection<T> getGenericCollection(T genericType) {
         return new ArrayList<T>() ;    
     }
    
    /**
     * <p>Creates an empty Map whose key and value types are inferred from the arguments.
     * <p>
     * @param <K> the type of the keys in the Map.
     * @param <V> the type of the values in the Map.
     * @return an empty Map of the correct type.
     */
     public static <K,V> Map<K,V>
     getGenericMap(K keyType, V valueType) {
         return new HashMap<K,V>() ;    
     }
}
