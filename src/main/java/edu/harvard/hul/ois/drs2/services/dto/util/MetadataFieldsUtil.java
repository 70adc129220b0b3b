/*
 * Holds two lookup tables that classify metadata field enum constants from the content, object and
 * file DTOs, both filled once by the static initializer when the class loads. One table records
 * which fields carry multiple values; the other maps each editable field, per entity type, to the
 * policy role tied to it. getFieldRole and isListField only read these tables, so once class
 * initialization finishes this class never changes them.
 */
package edu.harvard.hul.ois.drs2.services.dto.util;

import edu.harvard.hul.ois.drs2.services.dto.Constants.EntityType;
import edu.harvard.hul.ois.drs2.services.dto.Constants.PolicyRole;
import edu.harvard.hul.ois.drs2.services.dto.DRSContentDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSFileDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectDTO;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MetadataFieldsUtil {

    /**
     * Field constants whose values are lists, matched by enum identity, so constants with the same
     * name in different enums are separate entries; that is why DRSObjectField.ROLES and
     * DRSFileField.ROLES are both added. Not final, but only the static block writes to it.
     */
    private static Set<Enum> LIST_FIELDS = new HashSet<Enum>();
    
    /**
     * Two-level lookup: entity type first, then field constant to role. Only OBJECT and FILE get
     * inner maps, so every other entity type finds no inner map.
     */
    private static final Map<EntityType, Map<Enum, PolicyRole>> FIELD_ROLE_MAP;
    
    /* Populate enum fields map by entity(Object, File etc) */
    static {
        // Shared content fields are added once here because the list-field set is not split by
        // entity type, unlike the role table.
        LIST_FIELDS.add(DRSContentDTO.DRSContentField.ADMIN_CATEGORIES);
        LIST_FIELDS.add(DRSContentDTO.DRSContentField.ADMIN_FLAGS);
        LIST_FIELDS.add(DRSContentDTO.DRSContentField.PRODUCERS);
        LIST_FIELDS.add(DRSContentDTO.DRSContentField.REVIEW_INFO);
        LIST_FIELDS.add(DRSContentDTO.DRSContentField.RIGHTS_INFO);
        LIST_FIELDS.add(DRSContentDTO.DRSContentField.SOURCE_RELATIONSHIPS);
        LIST_FIELDS.add(DRSContentDTO.DRSContentField.TARGET_RELATIONSHIPS);
        LIST_FIELDS.add(DRSContentDTO.DRSContentField.URNS);
        LIST_FIELDS.add(DRSObjectDTO.DRSObjectField.HARVARD_METADATA);
        LIST_FIELDS.add(DRSObjectDTO.DRSObjectField.RELATED_LINKS);
        LIST_FIELDS.add(DRSObjectDTO.DRSObjectField.ROLES);
        LIST_FIELDS.add(DRSFileDTO.DRSFileField.FILE_PROCESSES);
        LIST_FIELDS.add(DRSFileDTO.DRSFileField.ROLES);
        
        // Object entries are the shared content fields followed by object-only fields; most map to
        // metadata_editor, with ADMIN_FLAGS to content_manager, OWNER to account_manager and
        // STRUCTURE_MAP to content_editor.
        Map<Enum, PolicyRole> objectMap = new HashMap<Enum, PolicyRole>();
        objectMap.put(DRSContentDTO.DRSContentField.ACCESS_FLAG, PolicyRole.metadata_editor);
        objectMap.put(DRSContentDTO.DRSContentField.ADMIN_CATEGORIES, PolicyRole.metadata_editor);
        objectMap.put(DRSContentDTO.DRSContentField.ADMIN_FLAGS, PolicyRole.content_manager);
        objectMap.put(DRSContentDTO.DRSContentField.INSERTION_DATE, PolicyRole.metadata_editor);
        objectMap.put(DRSContentDTO.DRSContentField.METHODOLOGY, PolicyRole.metadata_editor);
        objectMap.put(DRSContentDTO.DRSContentField.NON_PUBLIC_NOTE, PolicyRole.metadata_editor);
        objectMap.put(DRSContentDTO.DRSContentField.PRODUCERS, PolicyRole.metadata_editor);
        objectMap.put(DRSContentDTO.DRSContentField.REVIEW_INFO, PolicyRole.metadata_editor);
        objectMap.put(DRSContentDTO.DRSContentField.RIGHTS_INFO, PolicyRole.metadata_editor);
        objectMap.put(DRSContentDTO.DRSContentField.SOURCE_RELATIONSHIPS, PolicyRole.metadata_editor);
        objectMap.put(DRSContentDTO.DRSContentField.STATUS, PolicyRole.metadata_editor);
        objectMap.put(DRSContentDTO.DRSContentField.TARGET_RELATIONSHIPS, PolicyRole.metadata_editor);
        objectMap.put(DRSContentDTO.DRSContentField.URNS, PolicyRole.metadata_editor);
        
        objectMap.put(DRSObjectDTO.DRSObjectField.BILLING, PolicyRole.metadata_editor);
        objectMap.put(DRSObjectDTO.DRSObjectField.CAPTION_BEHAVIOR, PolicyRole.metadata_editor);
        objectMap.put(DRSObjectDTO.DRSObjectField.CAPTION_DESCRIPTION, PolicyRole.metadata_editor);
        objectMap.put(DRSObjectDTO.DRSObjectField.CAPTION_UNIT_NAME, PolicyRole.metadata_editor);
        objectMap.put(DRSObjectDTO.DRSObjectField.HARVARD_METADATA, PolicyRole.metadata_editor);
        objectMap.put(DRSObjectDTO.DRSObjectField.LABEL, PolicyRole.metadata_editor);
        objectMap.put(DRSObjectDTO.DRSObjectField.MESSAGE_ID, PolicyRole.metadata_editor);
        objectMap.put(DRSObjectDTO.DRSObjectField.MODS, PolicyRole.metadata_editor);
        objectMap.put(DRSObjectDTO.DRSObjectField.OWNER, PolicyRole.account_manager);
        objectMap.put(DRSObjectDTO.DRSObjectField.OWNER_SUPPLIED_NAME, PolicyRole.metadata_editor);
        objectMap.put(DRSObjectDTO.DRSObjectField.PROCESSING_LEVEL, PolicyRole.metadata_editor);
        objectMap.put(DRSObjectDTO.DRSObjectField.RELATED_LINKS, PolicyRole.metadata_editor);
        objectMap.put(DRSObjectDTO.DRSObjectField.ROLES, PolicyRole.metadata_editor);
        objectMap.put(DRSObjectDTO.DRSObjectField.STRUCTURE_MAP, PolicyRole.content_editor);
        objectMap.put(DRSObjectDTO.DRSObjectField.VIEW_TEXT, PolicyRole.metadata_editor);
        
        // The file map repeats the same content-field entries as the object map, so changing a
        // shared field's role means editing both maps or objects and files will disagree; here
        // only ADMIN_FLAGS differs from metadata_editor.
        Map<Enum, PolicyRole> fileMap = new HashMap<Enum, PolicyRole>();
        fileMap.put(DRSContentDTO.DRSContentField.ACCESS_FLAG, PolicyRole.metadata_editor);
        fileMap.put(DRSContentDTO.DRSContentField.ADMIN_CATEGORIES, PolicyRole.metadata_editor);
        fileMap.put(DRSContentDTO.DRSContentField.ADMIN_FLAGS, PolicyRole.content_manager);
        fileMap.put(DRSContentDTO.DRSContentField.INSERTION_DATE, PolicyRole.metadata_editor);
        fileMap.put(DRSContentDTO.DRSContentField.METHODOLOGY, PolicyRole.metadata_editor);
        fileMap.put(DRSContentDTO.DRSContentField.NON_PUBLIC_NOTE, PolicyRole.metadata_editor);
        fileMap.put(DRSContentDTO.DRSContentField.PRODUCERS, PolicyRole.metadata_editor);
        fileMap.put(DRSContentDTO.DRSContentField.REVIEW_INFO, PolicyRole.metadata_editor);
        fileMap.put(DRSContentDTO.DRSContentField.RIGHTS_INFO, PolicyRole.metadata_editor);
        fileMap.put(DRSContentDTO.DRSContentField.SOURCE_RELATIONSHIPS, PolicyRole.metadata_editor);
        fileMap.put(DRSContentDTO.DRSContentField.STATUS, PolicyRole.metadata_editor);
        fileMap.put(DRSContentDTO.DRSContentField.TARGET_RELATIONSHIPS, PolicyRole.metadata_editor);
        fileMap.put(DRSContentDTO.DRSContentField.URNS, PolicyRole.metadata_editor);
        
        fileMap.put(DRSFileDTO.DRSFileField.AES57, PolicyRole.metadata_editor);
        fileMap.put(DRSFileDTO.DRSFileField.DOCUMENT_MD, PolicyRole.metadata_editor);
        fileMap.put(DRSFileDTO.DRSFileField.FILE_PROCESSES, PolicyRole.metadata_editor);
        fileMap.put(DRSFileDTO.DRSFileField.FIRST_GEN, PolicyRole.metadata_editor);
        fileMap.put(DRSFileDTO.DRSFileField.MIX, PolicyRole.metadata_editor);
        fileMap.put(DRSFileDTO.DRSFileField.OWNER_SUPPLIED_NAME, PolicyRole.metadata_editor);
        fileMap.put(DRSFileDTO.DRSFileField.PREF_DELIVERABLE, PolicyRole.metadata_editor);
        fileMap.put(DRSFileDTO.DRSFileField.QUALITY, PolicyRole.metadata_editor);
        fileMap.put(DRSFileDTO.DRSFileField.ROLES, PolicyRole.metadata_editor);
        fileMap.put(DRSFileDTO.DRSFileField.SUPPLIED_FILENAME, PolicyRole.metadata_editor);
        fileMap.put(DRSFileDTO.DRSFileField.USAGE_CLASS, PolicyRole.metadata_editor);
        
        // Built last, after both inner maps are fully populated, and the inner maps stay mutable
        // HashMaps reachable only through this class.
        FIELD_ROLE_MAP = new HashMap<EntityType, Map<Enum, PolicyRole>>();
        FIELD_ROLE_MAP.put(EntityType.OBJECT, objectMap);
        FIELD_ROLE_MAP.put(EntityType.FILE, fileMap);
    }
    
    /**
     * Get field role from map that is populated in static block
     * 
     * @param entityType
     * @param field
     * @return the role for the field, or null if the entity type or field is not mapped
     */
    public static PolicyRole getFieldRole(EntityType entityType, Enum field) {
        // Example: (OBJECT, DRSObjectField.OWNER) gives account_manager, while (FILE,
        // DRSObjectField.OWNER) gives null because the file map holds no object-only fields; a
        // null entity type also finds no inner map, since no null key is ever stored.
        Map<Enum, PolicyRole> fieldRoleMap = FIELD_ROLE_MAP.get(entityType);
        if (fieldRoleMap != null) {
            return fieldRoleMap.get(field);
        } else {
            // Reached for any entity type other than OBJECT or FILE, so callers must treat null as
            // "no role mapped" rather than as a denial.
            return null;
        }
    }
    
    /**
     * Check whether the field is one of the list fields populated in static block
     * 
     * @param field
     * @return true if the field holds a list of values
     */
    public static boolean isListField(Enum field) {
        // Example: DRSFileField.ROLES and DRSContentField.URNS return true, DRSContentField.STATUS
        // returns false; a null field returns false because the set never holds null.
        if ( LIST_FIELDS.contains(field) ) {
            return true;
        }
        return false;
    }
    
}
