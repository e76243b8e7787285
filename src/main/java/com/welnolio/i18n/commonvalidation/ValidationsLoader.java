/*
 * SAX handler that turns a validation rules XML file into two maps keyed by validation name: one
 * from javascript-validation elements and one from java-validation elements. A validation element
 * sets the current name and resolves its message attribute as a caption id through
 * ValidationProvider.getMessage. The rule elements that follow are stored under that name.
 * getKeyValues picks the locale-specific file, parses it, and returns both maps under "java" and
 * "javascript".
 */
package com.welnolio.i18n.commonvalidation;

import com.welnolio.i18n.xmlresource.BaseXMLParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

    public class ValidationsLoader extends DefaultHandler implements BaseXMLParser{

    /**
     * Validation name to rule map. Both persist across loads on this instance, so parsing twice
     * merges the results.
     */
    private Map m_javascriptValidation, m_javaValidation;
    private String strValidationName = null;
    private String strRegex = null;
    private String strValidationMessage = null;
    
    private String strName = null;
    private String strMessage = null;
    private String strCustom = null;
    private String strReferenceName =null;
    
    public ValidationsLoader(){
         
        m_javascriptValidation = new HashMap();
        m_javaValidation = new HashMap();
    }
    
    
    /**
     * Example: "fieldvalidation" with locale fr_CA reads fieldvalidation_fr_CA.xml, and the root
     * locale reads fieldvalidation.xml. A null locale or a missing resource gives an empty map.
     */
    public HashMap getKeyValues(String fileName, ClassLoader classLoader, Locale locale){
    	if(locale == null) return new HashMap();
    	if("".equals(locale.toString())){
    		fileName += ".xml";
    	}else{
    		fileName = fileName+"_"+locale.toString()+".xml";
    	}
    	InputStream instream = classLoader.getResourceAsStream(fileName);
		
    	if(instream==null)
    		return new HashMap();
    		
        HashMap validationMap = new HashMap();        
        load(instream);
        // The result holds this handler's live maps, not copies.
        validationMap.put("java", getJavaValidation());
        validationMap.put("javascript", getJavaScriptValidation());
        return validationMap;
    }
    
    public HashMap getKeyValues(InputStream instream){
        HashMap validationMap = new HashMap();        
        load(instream);
        validationMap.put("java", getJavaValidation());
        validationMap.put("javascript", getJavaScriptValidation());
        return validationMap;
    }
    /**
     * External entities are turned off before parsing. A failure is printed, and the maps keep
     * what was stored before it.
     */
    public ValidationsLoader load(InputStream stream){
        
        SAXParserFactory spf;
        
        spf= SAXParserFactory.newInstance();
        
        try
        {
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser sp = spf.newSAXParser();
            
            sp.parse(new InputSource(stream), this);
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return this;
        
    }
    
    public void startDocument() throws SAXException
    {
    }
    
    public void endDocument() throws SAXException {
     
    }
       

       
    public void startElement(String uri,
             String lName, 
             String qName, 
             Attributes attrs)
    throws SAXException
    {
        String eName = lName;
        if ("".equals(eName))
        	eName = qName;
        try{
        // Matched ignoring case, while the rule elements below must match exactly. strName and
        // strMessage persist, so each rule element uses the most recent validation's values.
        if("validation".equalsIgnoreCase(eName)){
        	
        	strName = attrs.getValue("name");
            // Captions must already be loaded, since the message attribute is resolved here as a
            // caption id.
            strMessage = getMessage(attrs.getValue("message"));
        }
        if ("javascript-validation".equals(eName))
        {
            strRegex = attrs.getValue("regex");
            strCustom = attrs.getValue("custom");
            strReferenceName = attrs.getValue("referencename");
            strValidationMessage = strRegex + "###" + "'"+strMessage+"'" + "###" + strCustom+"###"+"'"+strReferenceName+"'";
            HashMap validationDataMap = new HashMap();
            validationDataMap.put("Expression", strRegex);
            validationDataMap.put("Message", strMessage);
            validationDataMap.put("ReferenceName", strReferenceName);
            
            m_javascriptValidation.put(strName,validationDataMap);
        }
            
        else if ("java-validation".equals(eName))
        {
            
            strRegex = attrs.getValue("regex");
            HashMap validationDataMap = new HashMap();
            validationDataMap.put("Expression", strRegex);
            validationDataMap.put("Message", strMessage);
            
            // A repeated validation name replaces the earlier rule of the same kind.
            m_javaValidation.put(strName,validationDataMap );
        }
        }
        catch(Exception e){System.out.println("Error Here :"+e);}
    }
       
    public void endElement(String uri,
             String localName, 
             String qName)
    throws SAXException
    {
        
    }
       
    /**
     * ValidationProvider.getMessage throws for an unknown id, and the catch leaves the empty
     * string, so a missing caption gives an empty message.
     */
    public String getMessage(String strName) throws Exception{
		String strMessage = "";
		try {
			strMessage = ValidationProvider.getMessage(strName);
		}catch(Exception e) {
			System.out.println("Exception while getting captionId : "+e);
		}				
		if(strMessage == null) throw new Exception("Caption Name not Found : "+strName);
		return strMessage;
	}

    public Map getJavaValidation(){
        return m_javaValidation;
    }
    
    public Map getJavaScriptValidation(){
        return m_javascriptValidation;
    }
}
