/*
 * Holds captions, validation rules and validation categories read from XML resources in static
 * maps that are filled when the class loads, and answers lookups and regex checks against them.
 * Rules are cached per locale: the base file sits under "DEFAULT", a locale file is read on first
 * use, and its expression is OR-combined with the base expression. initialize sets the locale that
 * each rule lookup uses in place of its locale argument. Caption and category lookups throw when a
 * key is absent.
 */
package com.welnolio.i18n.commonvalidation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

public class ValidationProvider {

    public static final Locale LOCALE_DEFAULT = new Locale("","");   
    private static Locale SYSTEM_LOCALE = new Locale("","");
	/**
	 * Starts true and nothing in this class changes it, so the locale arguments below are replaced
	 * by SYSTEM_LOCALE.
	 */
	private static boolean IS_LOCALE_FIXED = true;
	public static final ClassLoader CLASS_LOADER;
	/**
	 * Locale key ("DEFAULT" for the base file, otherwise Locale.toString such as "fr_CA"), then
	 * language ("java" or "javascript"), then validation id, then a map with "Expression",
	 * "Message" and, for javascript, "ReferenceName".
	 */
	private static HashMap<String, HashMap<String, HashMap<String, HashMap<String, String>>>> localeWiseValidationMap = new HashMap<String, HashMap<String, HashMap<String, HashMap<String, String>>>>();
	private static HashMap validationCategoryMap= new HashMap();
	private static HashMap captionsMap = new HashMap();
	public static final String FIELD_VALIDATION_XML = "fieldvalidation";
	public static final String FIELD_VALIDATION_CATEGORY_XML = "fieldvalidationcategory";
	public static final String CAPTION_XML = "caption";
	static{
		System.out.println("Validation Provider : Static Block Called");
		ValidationsLoader validationLoader = new ValidationsLoader();
		CLASS_LOADER = validationLoader.getClass().getClassLoader();
		// Captions must load first, because ValidationsLoader resolves each rule's message through
		// getMessage while it parses.
		try{
			//Loading Captions
			captionsMap = new MessageLoader().getKeyValues(CAPTION_XML,CLASS_LOADER);			
			//Loading Default Validation Rules i.e. Locale is Default[English]
			HashMap defaultValidationRules=validationLoader.getKeyValues(FIELD_VALIDATION_XML,CLASS_LOADER,LOCALE_DEFAULT);
			// ValidationsLoader.getKeyValues does not return null, so a missing
			// fieldvalidation.xml still stores an empty map under "DEFAULT".
			if(defaultValidationRules != null)
				localeWiseValidationMap.put("DEFAULT", defaultValidationRules);
			//Loading Validation category.
			validationCategoryMap=new ValidationCategoryLoader().getKeyValues(FIELD_VALIDATION_CATEGORY_XML,CLASS_LOADER);
		}catch(Exception e){e.printStackTrace();}
	}
	
	private static void setLanguage(String language) 	{

		// Example: "fr_CA" gives Locale("fr","CA") and "fr" gives Locale("fr"). Any parts after a
		// second underscore are ignored.
		String local[] = language.split("_");
		if(local.length > 1) {
			SYSTEM_LOCALE = new Locale(local[0],local[1]);
		}else if(local.length == 1) {
			SYSTEM_LOCALE = new Locale(local[0]);
		}
		System.out.println("setLanguage call:" + SYSTEM_LOCALE.getDisplayName());
	}

    public static void initialize(String language){     
    
    	// Null, empty and "DEFAULT" all select the root locale, whose toString is the empty
    	// string.
    	if(language != null && !"".equals(language)){
			
			if("DEFAULT".equals(language)){
				System.out.println("Language is DEFAULT so setting locale to Default[English]");			
					SYSTEM_LOCALE = LOCALE_DEFAULT;
			}else{
				System.out.println("Setting Language to : "+language);
					setLanguage(language);
			}
			
				
		}else{			
			System.out.println("Language is null so setting locale to Default[English]");
				SYSTEM_LOCALE = LOCALE_DEFAULT;
		
		}
    }
        
    private static HashMap refreshValidationMap(Locale locale){
    	// Only non-empty results are cached, so a locale without its own file is read again on
    	// every call.
    	if(IS_LOCALE_FIXED) locale = SYSTEM_LOCALE;
		ValidationsLoader validationLoader = new ValidationsLoader();				
		HashMap localeWiseMap = validationLoader.getKeyValues(FIELD_VALIDATION_XML,CLASS_LOADER,locale);		
		if(localeWiseMap!=null  && ! localeWiseMap.isEmpty()){
			localeWiseValidationMap.put(locale.toString(), localeWiseMap);
		}		
		return localeWiseMap;    	
    }    
    
    public static void main(String[] s){
    	try{
	    	System.out.println(getValidation("txt.checkname1","javascript",LOCALE_DEFAULT));
	    	System.out.println(getValidationCategoryMap());
    	}catch(Exception e){System.out.println(e);}
    	
    	
    }
    
    public static HashMap getValidation(String validationid, String language, Locale locale) {
		if(IS_LOCALE_FIXED) locale = SYSTEM_LOCALE;
		return getValidationMap(validationid, language, locale);
    }
    
    /**
     * Returns a shallow copy of the base entry, so the caller can overwrite "Expression" without
     * changing the cache. A missing level yields a new empty map.
     */
    private static HashMap getDefaultValidationMap(String validationid, String language) {
    	HashMap<String,HashMap<String,HashMap<String,String>>> validationData = localeWiseValidationMap.get("DEFAULT");
    	HashMap returnMap = null;
    	if(validationData != null) {
	    	HashMap<String,HashMap<String,String>> languageMap = validationData.get(language);
    		if(languageMap != null) {
    			returnMap = languageMap.get(validationid);
    			if(returnMap != null) {
    				return (HashMap)returnMap.clone();
    			}
    		}
    	}
    	return new HashMap();
    }

    private static HashMap getValidationMap(String validationid, String language, Locale locale) {
		if(IS_LOCALE_FIXED) locale = SYSTEM_LOCALE;
		// Message and ReferenceName come only from the base entry, and only the expression is
		// merged with the locale entry.
		HashMap defaultValidationMap = getDefaultValidationMap(validationid,language);
		String defaultRegex = (String)defaultValidationMap.get("Expression");
		HashMap<String,HashMap<String,HashMap<String,String>>> validationData = localeWiseValidationMap.get(locale.toString());
    	// The root locale's key is "", not "DEFAULT", so the base file is also read and cached
    	// under "".
    	if(validationData == null) {
    		validationData = refreshValidationMap(locale);
    	}
    	HashMap languageMap;
		HashMap returnMap = new HashMap();
    	if(validationData != null) {
	    	languageMap = validationData.get(language);
    		if(languageMap != null) {
    			returnMap = (HashMap)languageMap.get(validationid);
    			if(returnMap == null) {
    				returnMap = new HashMap();
    			}
    		}
    	}
    	defaultValidationMap.put("Expression",getCombinedRegEx(defaultRegex,(String)returnMap.get("Expression")));
    	return defaultValidationMap;
    }
    
    /**
     * Example: locale "[a-z]+" and base "[0-9]+" give "([a-z]+)|([0-9]+)". A base-only rule
     * returns the base, a locale-only rule returns the locale, and neither returns "", so the
     * result is not null.
     */
    private static String getCombinedRegEx(String defaultRegEx, String localeRegEx) {
    	if(localeRegEx == null) {localeRegEx = "";}
    	if(defaultRegEx == null) {defaultRegEx = "";}
    	if("".equals(localeRegEx + defaultRegEx)) {
    		return "";
    	}else if("".equals(localeRegEx) && !"".equals(defaultRegEx)) {
    		return defaultRegEx;
    	}else if(!("".equals(defaultRegEx)) && !"".equals(localeRegEx)) {
    		return "(" + localeRegEx + ")" + "|" + "(" + defaultRegEx + ")";
    	}
    	return localeRegEx;
    }
    
    public static boolean validate(String validationid, String language, String value, Locale locale) {
		boolean isDataValid;
		if(IS_LOCALE_FIXED) locale = SYSTEM_LOCALE;
		System.out.println("ValidationProvider:validate validationid=" 	+ validationid +" Data : " + value + " Locale : "+locale+" System Locale is : "+SYSTEM_LOCALE);
		HashMap validation = getValidationMap(validationid,language,locale);
		String expression= (String)validation.get("Expression");
		System.out.println("ValidationProvider:validate Regular Expression for Validation : " + expression);
		// An invalid expression, such as an unbalanced parenthesis, makes compile throw, and the
		// value then counts as invalid.
		try {
			// pattern matcher logic for validation : created pattern
			Pattern pattern = Pattern.compile(expression);

			if(value == null) value = "";
			// matches() needs the whole value to fit, so an empty expression accepts only an empty
			// or null value.
			isDataValid = pattern.matcher(value).matches();
		} catch (Exception exe) {
			System.out.println("Exception while pattern matching : " + exe);
			isDataValid = false;
		}
		return isDataValid;
	}
    
    private String getLocaleKey(Locale locale) {
    	String localeKey = "DEFAULT";
    	if(locale != null && !"".equals(locale.toString())){
    		localeKey = locale.toString();
    	}
    	return localeKey;
    }
    
    public static HashMap getAllValidations(String language, Locale locale) {
    	if(IS_LOCALE_FIXED) locale = SYSTEM_LOCALE;
    	System.out.println("Validation Provider : Entering ValidationProvider:getAllValidations : " + language+" : "+locale);
    	// The clone is shallow. The result keeps the base "java" and "javascript" entries and
    	// gains, beside them, one entry per validation id of the requested language holding its
    	// merged map.
    	HashMap returnMap = (HashMap)localeWiseValidationMap.get("DEFAULT").clone();
    	if(returnMap != null) {
    		HashMap languageMap = (HashMap)returnMap.get(language);
    		if(languageMap != null) {
    			Set validationIdSet = languageMap.keySet();
    			Iterator validationIdIterator = validationIdSet.iterator();
    			while(validationIdIterator.hasNext()) {
    				String validationId = (String)validationIdIterator.next();
    				returnMap.put(validationId,getValidationMap(validationId,language,locale));
    			}
    		}
    	}
    	System.out.println("Validation Provider : Exiting ValidationProvider:getAllValidations");
       	return returnMap;
       	
    }
 
    /**
     * Throws a plain Exception when the caption id is absent or is mapped to null.
     */
    public static String getMessage(String strName) throws Exception{
		
			String caption = (String)captionsMap.get(strName);
			if(caption == null){
				throw new Exception("Caption : "+strName+" is not supported");
			}
			return caption;	 	

	}
	public static HashMap getAllMessages() throws Exception{		
		return captionsMap;
	}
    
    /**
     * Returns the live static map, so changes made by a caller reach every later lookup.
     */
    public static HashMap getValidationCategoryMap() throws Exception {
		return validationCategoryMap;
	}
    /**
     * Returns the stored Vector in document order, and throws for an unknown category.
     */
    public static Vector getValidationListByValidationCategory(String validationCategory) throws Exception {
    	
		Vector list =(Vector)validationCategoryMap.get(validationCategory);
		if(list == null){
			throw new Exception(validationCategory+" validation category is not exist.");
		}
		return list;
	}
    
    
}
