/*
 * Copies a producer's properties into a newly created DTO by reflection, pairing each one-argument
 * setter on the DTO with a get- or is-prefixed getter on the producer. getDTO first checks that
 * the requested class fits the hierarchy of getDTOBaseClass, and convertToDTO then performs the
 * copy. Nested producers, including those inside lists, sets and other collections, are converted
 * recursively through their own getDTO. Map values are skipped, so the DTO keeps whatever its
 * constructor left in those properties.
 */
package edu.harvard.hul.ois.drs2.services.dto;

import edu.harvard.hul.ois.drs2.services.dto.util.GenericsUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DTOProducerClass implements DTOProducer
{
	/**
	 * The dtoClass must have an accessible no-argument constructor, or newInstance fails. Getters
	 * must be public, because getMethod finds only public methods, including inherited ones.
	 */
	protected <T> T convertToDTO (Class<? extends DTO> dtoClass) throws Exception 
	{
		T dto;

		dto = (T) dtoClass.newInstance ();

		// For each setter with a single parameter looks for a corresponding getter and copy the data from the
		// getter into the setter
		for (Method setter : dto.getClass ().getMethods ())
		{
			String setterName = setter.getName ();
			if (setterName.startsWith ("set"))
			{
				Class<?>[] setterParmTypes = setter.getParameterTypes ();
				if (setterParmTypes.length == 1)
				{
					// For example, setOwner pairs with getOwner and, if that method is absent,
					// with isOwner; set, get and is prefixes are handled by cutting the first
					// three characters of the setter name.
					String getterName = "get" + setterName.substring (3);
					Method getter;
					try
					{
						getter = getClass ().getMethod (getterName);
					}
					catch (NoSuchMethodException e)
					{
						getter = null;
					}
					// If neither getter exists, the second getMethod throws NoSuchMethodException
					// and the whole conversion ends. Every public one-argument set method on the
					// DTO therefore needs a matching getter on the producer.
					if (getter == null)
					{
						getterName = "is" + setterName.substring (3);
						getter = getClass ().getMethod (getterName);
					}
					// When the setter takes a DTO type, the getter's value is cast to DTOProducer
					// and asked for a DTO of that parameter type. A null getter value stores null
					// instead.
					if (DTO.class.isAssignableFrom (setterParmTypes [0]))
					{
						DTOProducer dtoProducer = (DTOProducer) getter.invoke (this);
						if (dtoProducer == null)
						{
							Object[] args = {null};
							setter.invoke (dto, args);
						}
						else
							setter.invoke (dto, (Object) dtoProducer.getDTO ((Class<DTO>) setterParmTypes [0]));
					}
					else
					{
						// Set and List are tested before the general Collection case, so each
						// keeps its own kind. The element type passed on is derived by
						// GenericsUtil from the setter's generic parameter type. Any other value,
						// null included, goes straight to the setter.
						Object o = getter.invoke (this);
						if (o instanceof Set)
						{
							Set newSet = handleSet (GenericsUtil.getGenericParameterType (setter.getGenericParameterTypes ()[0]), (Set) o);
							setter.invoke (dto, newSet);
						}
						else if (o instanceof List)
						{
							List newList = handleList (GenericsUtil.getGenericParameterType (setter.getGenericParameterTypes ()[0]), (List) o);
							setter.invoke (dto, newList);
						}
						else if (o instanceof Map)
						{
							// Maps are not copied
						}
						else if (o instanceof Collection)
						{
							Collection newCollection = handleCollection (GenericsUtil.getGenericParameterType (setter.getGenericParameterTypes ()[0]), (Collection) o);
							setter.invoke (dto, newCollection);
						}
						else
							setter.invoke (dto, o);
					}
				}
			}
		}

		return dto;
	}
	
	/**
	 * With no known element type, the code falls back to Object.class. Elements that are not
	 * producers are added unchanged, so the new collection shares those element objects with the
	 * original.
	 */
	private Collection handleCollection (Type genericType, Collection collection) throws Exception
	{
		if (genericType == null)
			genericType = Object.class;
		Collection newCollection = GenericsUtil.getGenericCollection (genericType);		
		for (Object obj : collection)
		{
			if (obj instanceof DTOProducer)
			{
				Class<? extends DTO> c = (Class<? extends DTO>) genericType;
				DTO dtoObj = ((DTOProducer) obj).getDTO (c);
				newCollection.add(dtoObj);
			}
			else
				newCollection.add (obj);
		}
		return newCollection;
	}

	/**
	 * Works like handleCollection but builds the new list through GenericsUtil.getGenericList and
	 * keeps the source order as iterated.
	 */
	private List handleList (Type genericType, List list) throws Exception
	{
		if (genericType == null)
			genericType = Object.class;
		List newList = GenericsUtil.getGenericList (genericType);
		for (Object obj : list)
		{
			if (obj instanceof DTOProducer)
			{
				Class<? extends DTO> c = (Class<? extends DTO>) genericType;
				DTO dtoObj = ((DTOProducer) obj).getDTO (c);
				newList.add(dtoObj);
			}
			else
				newList.add (obj);
		}
		return newList;
	}

	/**
	 * Works like handleCollection but builds the new set through GenericsUtil.getGenericSet.
	 * Converted elements that compare equal collapse into one.
	 */
	private Set handleSet (Type genericType, Set set) throws Exception
	{
		if (genericType == null)
			genericType = Object.class;
		Set newSet = GenericsUtil.getGenericSet (genericType);
		for (Object obj : set)
		{
			if (obj instanceof DTOProducer)
			{
				Class<? extends DTO> c = (Class<? extends DTO>) genericType;
				DTO dtoObj = ((DTOProducer) obj).getDTO (c);
				newSet.add(dtoObj);
			}
			else
				newSet.add (obj);
		}
		return newSet;
	}

	/**
	 * Example: with base class B, a subclass of B is built as requested, and asking for DTO itself
	 * (which B implements) builds a B. A class related in neither direction throws
	 * DTOConversionException, naming both classes.
	 */
	@Override
	public <T> T getDTO (Class<? extends DTO> dtoClass) throws Exception
	{
		Class<? extends DTO> baseClass = getDTOBaseClass ();
		
		// If the DTO being asked for is in the given class hierarchy, then convert to the DTO
		if (baseClass.isAssignableFrom (dtoClass))
		{
			return convertToDTO (dtoClass);
		}
		// If the DTO being asked for is a superclass of the producer's DTO class hierarchy,
		// then convert to that superclass instead
		else if (dtoClass.isAssignableFrom (baseClass))
		{
			return convertToDTO (baseClass);
		}
		else
		{
			throw new DTOConversionException (getClass().getCanonicalName () + 
					" can only be converted to DTO objects in the " +
					baseClass.getCanonicalName() + " class hierarchy.");
		}
	}
}
