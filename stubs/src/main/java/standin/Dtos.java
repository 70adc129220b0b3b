/*
 * Part of the stand-in of the DRS web service (see DrsServer): copies DTOs between the classes
 * of one family (e.g. a stored DRSObjectDTOExt into the DRSObjectFlexDTO that a caller's rtype
 * names) and applies the fields an update names, by their bean properties.
 */
package standin;

import edu.harvard.hul.ois.drs2.services.dto.DTO;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class Dtos {

    /** Field names of updates whose bean property is named otherwise. */
    private static final Map<String, String> PROPERTY_OF_FIELD = new TreeMap<>();
    static {
        PROPERTY_OF_FIELD.put("ADMIN_FLAGS", "drsContentAdminFlags");
        PROPERTY_OF_FIELD.put("REVIEW_INFO", "reviewInfos");
        PROPERTY_OF_FIELD.put("RIGHTS_INFO", "rightsInfos");
        PROPERTY_OF_FIELD.put("IS_LDI_PROJECT", "ldiProject");
    }

    /** A new instance of type holding the values of src's properties that type has. */
    static <T> T copy(Object src, Class<T> type) {
        if (src == null) {
            return null;
        }
        try {
            T out = type.getDeclaredConstructor().newInstance();
            for (Method setter : type.getMethods()) {
                if (!setter.getName().startsWith("set") || setter.getParameterCount() != 1) {
                    continue;
                }
                Method getter = getter(src.getClass(), setter.getName().substring(3));
                if (getter == null) {
                    continue;
                }
                Object value = convert(getter.invoke(src), setter.getParameterTypes()[0],
                        setter.getGenericParameterTypes()[0]);
                if (value != null) {
                    setter.invoke(out, value);
                }
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot copy into " + type.getName(), e);
        }
    }

    private static Object convert(Object value, Class<?> type, Type generic) {
        if (value == null) {
            return null;
        }
        if (value instanceof List) {
            if (!List.class.isAssignableFrom(type)) {
                return null;
            }
            Type item = (generic instanceof ParameterizedType)
                    ? ((ParameterizedType) generic).getActualTypeArguments()[0] : Object.class;
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) {
                list.add(item instanceof Class ? convert(o, (Class<?>) item, item) : o);
            }
            return list;
        }
        if (type.isInstance(value) || type.isPrimitive()) {
            return value;
        }
        if (value instanceof DTO && DTO.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers())) {
            return copy(value, type);
        }
        return null;
    }

    private static Method getter(Class<?> cls, String property) {
        for (String prefix : new String[] {"get", "is"}) {
            try {
                Method m = cls.getMethod(prefix + property);
                if (m.getReturnType() != void.class) {
                    return m;
                }
            } catch (NoSuchMethodException e) {
                // try the next form
            }
        }
        return null;
    }

    /** The bean property that an update's field name (e.g. OWNER_SUPPLIED_NAME) stands for, in any case. */
    static String property(String field) {
        return PROPERTY_OF_FIELD.getOrDefault(field, field.replace("_", ""));
    }

    /**
     * Sets on target the properties of source that the comma-separated field names (e.g.
     * "LABEL,OWNER_SUPPLIED_NAME", as in DRSObjectDTO.DRSObjectField) name.
     * @throws IllegalArgumentException for a field that target has no property for
     */
    static void apply(Object source, Object target, String changedFields) {
        if (changedFields == null || changedFields.trim().isEmpty()) {
            return;
        }
        for (String field : changedFields.split(",")) {
            field = field.trim();
            String property = property(field);
            Method setter = null, getter = null;
            for (Method m : target.getClass().getMethods()) {
                if (m.getParameterCount() == 1 && m.getName().equalsIgnoreCase("set" + property)) {
                    Method g = getter(source.getClass(), m.getName().substring(3));
                    if (g != null && (setter == null || m.getParameterTypes()[0].isAssignableFrom(g.getReturnType()))) {
                        setter = m;
                        getter = g;
                    }
                }
            }
            if (setter == null) {
                throw new IllegalArgumentException("unknown field " + field);
            }
            try {
                setter.invoke(target, convert(getter.invoke(source), setter.getParameterTypes()[0],
                        setter.getGenericParameterTypes()[0]));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot change " + field, e);
            }
        }
    }
}
