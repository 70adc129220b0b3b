/*
 * Round-trips every concrete class listed in the jaxb.index files of five DTO packages through one
 * JAXBContext built from all of them. fill creates an instance and calls each one-argument setter
 * with a value from value. value draws on the shared counter, so properties get distinct values
 * and a swapped mapping shows up as a difference. diff then walks the getters of the original and
 * the unmarshalled copy recursively and reports the first path that differs. Holders that accept
 * their list only through a constructor are built by hand and checked the same way.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

/** Every root DTO, filled with values, written to XML and read back through one context. */
public class DTOXmlTest {

	/**
	 * The context path joins these with colons. Each package needs a jaxb.index resource,
	 * otherwise getResourceAsStream returns null and the InputStreamReader constructor throws
	 * NullPointerException.
	 */
	static final String[] PACKAGES = {"edu.harvard.hul.ois.drs2.services.dto", "edu.harvard.hul.ois.drs2.services.dto.ext",
		"edu.harvard.hul.ois.drs2.services.dto.ext.flex", "edu.harvard.hul.ois.drs2.services.dto.bulk",
		"edu.harvard.hul.ois.drs2.services.dto.bulk.command"};

	/**
	 * Grows by one on every call to value across the whole test, so no two generated scalars are
	 * equal.
	 */
	private int counter;

	/** A new instance with every property that has a setter filled, nested DTOs to a depth of 2. */
	Object fill(Class<?> cls, int depth) throws Exception {
		// Each listed class needs a no-argument constructor. Only single-argument methods named
		// set* are used, and a null from value skips the setter, leaving that property at its
		// default.
		Object o = cls.getDeclaredConstructor().newInstance();
		for (Method setter : cls.getMethods()) {
			if (!setter.getName().startsWith("set") || setter.getParameterCount() != 1) continue;
			Object value = value(setter.getParameterTypes()[0], setter.getGenericParameterTypes()[0], depth);
			if (value != null) setter.invoke(o, value);
		}
		return o;
	}

	/**
	 * Worked example: if counter is 4 before a String setter, the string is "v5", and a following
	 * Long setter gets 6. An enum setter reached at counter 7 with three constants gets the
	 * constant at index 7 % 3 = 1. Dates are a fixed base plus one second per count.
	 */
	private Object value(Class<?> type, Type generic, int depth) throws Exception {
		counter++;
		if (type == String.class) return "v" + counter;
		if (type == Long.class || type == long.class) return (long)counter;
		if (type == Integer.class || type == int.class) return counter;
		if (type == Boolean.class || type == boolean.class) return Boolean.TRUE;
		if (type == Date.class) return new Date(1000000000000L + counter * 1000L);
		if (type.isEnum()) return type.getEnumConstants()[counter % type.getEnumConstants().length];
		// A list gets one element built for its type argument at the same depth. A raw List, a
		// non-class argument, or an element type value cannot build yields null, so the setter is
		// skipped.
		if (type == List.class && generic instanceof ParameterizedType) {
			Type item = ((ParameterizedType)generic).getActualTypeArguments()[0];
			if (!(item instanceof Class)) return null;
			Object element = value((Class<?>)item, item, depth);
			if (element == null) return null;
			List<Object> list = new ArrayList<>();
			list.add(element);
			return list;
		}
		// Depth bounds the recursion. fill(cls, 2) fills nested DTOs at depth 1, and those fill
		// theirs at depth 0, where value returns null. So the root plus two nested levels are
		// filled, and abstract DTO types stay null because they cannot be instantiated.
		if (depth > 0 && DTO.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers())) {
			return fill(type, depth - 1);
		}
		return null;
	}

	/** Compares the values of all getters; returns the path of the first difference, or null. */
	static String diff(Object a, Object b, String path) throws Exception {
		// Two nulls match; a single null is reported with both values.
		if (a == null || b == null) return (a == b) ? null : path + ": " + a + " / " + b;
		if (a instanceof List) {
			List<?> la = (List<?>)a, lb = (List<?>)b;
			if (la.size() != lb.size()) return path + ": size " + la.size() + " / " + lb.size();
			for (int i = 0; i < la.size(); i++) {
				String d = diff(la.get(i), lb.get(i), path + "[" + i + "]");
				if (d != null) return d;
			}
			return null;
		}
		// b may be a's class or a subclass, so a base class read back as its Ext subclass passes
		// here.
		if (!a.getClass().isInstance(b)) return path + ": " + a.getClass() + " / " + b.getClass();
		// Values that are neither DTOs nor classes from a ".dto." package, such as strings,
		// numbers and dates, are compared with equals; everything else is compared getter by
		// getter.
		if (!(a instanceof DTO) && !a.getClass().getName().contains(".dto.")) return a.equals(b) ? null : path + ": " + a + " / " + b;
		// Getters declared by Object, such as getClass, are skipped. Methods of a's runtime class
		// can be invoked on b because of the instance check above.
		for (Method getter : a.getClass().getMethods()) {
			String name = getter.getName();
			if (getter.getParameterCount() == 0 && getter.getDeclaringClass() != Object.class
					&& (name.startsWith("get") || name.startsWith("is"))) {
				String d = diff(getter.invoke(a), getter.invoke(b), path + "." + name);
				if (d != null) return d;
			}
		}
		return null;
	}

	@Test
	public void everyRootDtoReadsBackWhatWasWritten() throws Exception {
		// A single context over all packages lets the unmarshaller resolve a root element from any
		// package to its class.
		JAXBContext context = JAXBContext.newInstance(String.join(":", PACKAGES));
		int classes = 0;
		for (String pkg : PACKAGES) {
			// For example, the package ...dto.bulk maps to
			// /edu/harvard/hul/ois/drs2/services/dto/bulk/jaxb.index, which holds one simple class
			// name per line.
			String index = "/" + pkg.replace('.', '/') + "/jaxb.index";
			try (BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(index)))) {
				for (String name; (name = in.readLine()) != null; ) {
					Class<?> cls = Class.forName(pkg + "." + name.trim());
					if (Modifier.isAbstract(cls.getModifiers())) continue;
					Object dto = fill(cls, 2);
					StringWriter xml = new StringWriter();
					context.createMarshaller().marshal(dto, xml);
					Object back = context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
					// a class that shares its root element with its Ext subclass reads back as the Ext
					assertTrue(xml.toString(), cls.isInstance(back));
					// A class named ...Ext must come back as exactly that class, not as any other
					// subclass.
					assertTrue(xml.toString(), !name.endsWith("Ext") || back.getClass() == cls);
					// The marshalled XML is the failure message, so a mismatch shows the document
					// alongside the path diff reports.
					assertNull(xml.toString(), diff(dto, back, cls.getSimpleName()));
					classes++;
				}
			}
		}
		// Keeps the test from passing while covering only a few classes, for instance if the index
		// files shrink.
		assertTrue(classes > 90);

		// lists given to the constructor only
		for (Object holder : new Object[] {new ReviewsDTO(java.util.Arrays.asList((ReviewInfoDTO)fill(ReviewInfoDTO.class, 1))),
				new BillingInfosDTO(java.util.Arrays.asList((BillingInfoDTO)fill(BillingInfoDTO.class, 1)))}) {
			// Each holder received its list only through the constructor, which fill cannot do, so
			// each is built by hand with one element filled to depth 1 and must read back equal
			// under diff.
			StringWriter xml = new StringWriter();
			context.createMarshaller().marshal(holder, xml);
			assertNull(diff(holder, context.createUnmarshaller().unmarshal(new StringReader(xml.toString())), "holder"));
		}
	}
}
