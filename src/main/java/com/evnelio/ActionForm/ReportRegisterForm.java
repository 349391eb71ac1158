/*
 * Struts form bean for registering a report: an uploaded template file plus a long list of report
 * settings, all held as strings with no parsing of dates, counts or flags. The page binds fields
 * by accessor name. validate then requires a report code, a first report name and an uploaded
 * file, reporting only the first of these that is missing. reset clears just the code, template
 * name and first name, so every other field keeps its value until set again.
 */
package com.evnelio.ActionForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.upload.FormFile;

public class ReportRegisterForm extends ActionForm
{
	/**
	 * Set by the multipart upload binding; validate reads its file name to decide whether a
	 * template was supplied.
	 */
	private FormFile 				theFile ;
	private String					reportId				= null;
	private String					reportCode				= null;	
	/**
	 * reportName0 and reportName1 are separate name fields, and only reportName0 is required by
	 * validate.
	 */
	private String					reportName0				= null;
	private String					reportName1				= null;
	private String					reportStatusId			= null;
	private String					reportFormatId			= null;
	private String					genFormatId				= null;
	private String					paperType				= null;
	/**
	 * Dates are kept as raw strings, and no format is enforced in this class.
	 */
	private String					reportStartDate			= null;
	private String					reportEndDate			= null;
	private String					divisionId				= null;
	private String					sectionId				= null;
	/**
	 * reset clears templateName, but validate checks the uploaded file, not this field, when it
	 * reports the template error.
	 */
	private String					templateName			= null;
	private String					reportPersonId			= null;
	private String					reportMakerId			= null;
	private String 					reportTypeId			= null;
	private String 					formatVersion			= null;
	private String 					tableNameId				= null;
	private String 					columnName				= null;
	/**
	 * Page and section counts are strings too, so a value such as "abc" is stored as is.
	 */
	private String 					totalSections			= null;
	private String 					reportPages  			= null;
	private String 					headerpages  			= null;
	private String 					trailerpages			= null;
	private String 					indexPages				= null;
	private String 					userNotesSections  		= null;
	private String 					recipientId				= null;
	private String 					userNotesMandatory		= null;
	private String 					internalExternalId		= null;
	private String 					scheduler				= null;
	private String 					dSLoans					= null;
	private String 					dSDeposits				= null;
	private String 					dSGL					= null;
	private String 					dSForex					= null;
	private String 					dSSecurity				= null;
	private String 					dSDebentures			= null;
	private String 					dSOthers				= null;
	/**
	 * These scheduling values are stored untouched, with no range or format check made here.
	 */
	private String 					genFrequencyId			= null;
	private String 					genDataAson				= null;
	private String 					specificGenDay			= null;
	private String 					genExecGap				= null;
	private String 					limitDays				= null;
	private String 					holidayTreatment		= null;
	/**
	 * makerId, makerDate, authId, authDate and mcStatus are plain strings set through their
	 * accessors. Nothing here links them or checks the order in which they are set.
	 */
	private String 					makerId					= null;
	private String 					makerDate				= null;
	private String 					authId					= null;
	private String 					authDate				= null;
	private String 					mcStatus				= null;
	private String 					parametersReq			= null;
	private String 					parserName				= null;
	private String 					pageSecurity			= null;

	/**
	 * Returns the bound upload, or null when none was set; validate relies on this null to detect
	 * a missing file.
	 */
	public FormFile getTheFile() 
	{
		return theFile;
	}
	
	public void setTheFile(FormFile theFile) 
	{
		this.theFile = theFile;
	}	
	
	public void setReportId(String repId)
	{
		reportId = repId;
	}
	
	public String getReportId()
	{
		return reportId ;
	}

	public void setReportCode(String repCode)
	{
		reportCode = repCode;
	}
	
	public String getReportCode()
	{
		return reportCode ;
	}	
	
	public void setReportName0(String repName0)
	{
		reportName0 = repName0;
	}
	
	public String getReportName0()
	{
		return reportName0 ;
	}	
	
	public void setReportName1(String repName1)
	{
		reportName1 = repName1;
	}
	
	public String getReportName1()
	{
		return reportName1 ;
	}
	
	public void setReportStatusId(String repStatId)
	{
		reportStatusId = repStatId;
	}
	
	public String getReportStatusId()
	{
		return reportStatusId ;
	}	
	
	public void setReportFormatId(String repFId)
	{
		reportFormatId = repFId;
	}
	
	public String getReportFormatId()
	{
		return reportFormatId ;
	}
	
	public void setGenFormatId(String genFId)
	{
		genFormatId = genFId;
	}
	
	public String getGenFormatId()
	{
		return genFormatId ;
	}		

	public void setPaperType(String pType)
	{
		paperType = pType;
	}
	
	public String getPaperType()
	{
		return paperType ;
	}
	
	public void setReportStartDate(String repStartDate)
	{
		reportStartDate = repStartDate;
	}
	
	public String getReportStartDate()
	{
		return reportStartDate ;
	}
	
	public void setReportEndDate(String repEndDate)
	{
		reportEndDate = repEndDate;
	}
	
	public String getReportEndDate()
	{
		return reportEndDate ;
	}

	public void setDivisionId(String divId)
	{
		divisionId = divId;
	}
	
	public String getDivisionId()
	{
		return divisionId ;
	}
	
	public void setSectionId(String secId)
	{
		sectionId = secId;
	}
	
	public String getSectionId()
	{
		return sectionId ;
	}	
	
	public void setTemplateName(String tName)
	{
		templateName = tName;
	}
	
	public String getTemplateName()
	{
		return templateName ;
	}
	
	public void setReportPersonId(String repPersonId)
	{
		reportPersonId = repPersonId;
	}
	
	public String getReportPersonId()
	{
		return reportPersonId ;
	}	
	
	public void setReportMakerId(String repMakerId)
	{
		reportMakerId = repMakerId;
	}
	
	public String getReportMakerId()
	{
		return reportMakerId ;
	}
	
	public void setReportTypeId(String repTypeId)
	{
		reportTypeId = repTypeId;
	}
	
	public String getReportTypeId()
	{
		return reportTypeId ;
	}	
	
	public void setFormatVersion(String fVersion)
	{
		formatVersion = fVersion;
	}
	
	public String getFormatVersion()
	{
		return formatVersion ;
	}
		
	public void setTableNameId(String tNameId)
	{
		tableNameId = tNameId;
	}
	
	public String getTableNameId()
	{
		return tableNameId ;
	}	

	public void setColumnName(String colName)
	{
		columnName = colName;
	}
	
	public String getColumnName()
	{
		return columnName ;
	}
	
	public void setTotalSections(String tSections)
	{
		totalSections = tSections;
	}
	
	public String getTotalSections()
	{
		return totalSections ;
	}
	
	public void setReportPages(String rPages)
	{
		reportPages = rPages;
	}
	
	public String getReportPages()
	{
		return reportPages ;
	}	
	
	public void setHeaderpages(String hPages)
	{
		headerpages = hPages;
	}
	
	public String getHeaderpages()
	{
		return headerpages ;
	}
	
	/**
	 * Bean binding uses accessor names, so this property is trailerPages although the field is
	 * trailerpages. The header property above stays headerpages.
	 */
	public void setTrailerPages(String tPages)
	{
		trailerpages = tPages;
	}
	
	public String getTrailerPages()
	{
		return trailerpages ;
	}
	
	public void setIndexPages(String iPages)
	{
		indexPages = iPages;
	}
	
	public String getIndexPages()
	{
		return indexPages ;
	}
	
	public void setUserNotesSections(String uNoteSection)
	{
		userNotesSections = uNoteSection;
	}
	
	public String getUserNotesSections()
	{
		return userNotesSections ;
	}	
	
	public void setRecipientId(String rId)
	{
		recipientId = rId;
	}
	
	public String getRecipientId()
	{
		return recipientId ;
	}
	
	public void setUserNotesMandatory(String uNoteMandatory)
	{
		userNotesMandatory = uNoteMandatory;
	}
	
	public String getUserNotesMandatory()
	{
		return userNotesMandatory ;
	}
	
	public void setInternalExternalId(String internalExtId)
	{
		internalExternalId = internalExtId;
	}
	
	public String getInternalExternalId()
	{
		return internalExternalId ;
	}	
	
	public void setScheduler(String scheduler)
	{
		this.scheduler = scheduler;
	}
	
	public String getScheduler()
	{
		return scheduler ;
	}
	
	public void setDSLoans(String dsLoans)
	{
		dSLoans = dsLoans;
	}	
	
	public void setDSDeposits(String dsDeposits)
	{
		dSDeposits = dsDeposits;
	}

	public void setDSGL(String dsgl)
	{
		dSGL = dsgl;
	}	

	public void setDSForex(String dsForex)
	{
		dSForex = dsForex;
	}	

	public void setDSSecurity(String dsSecurity)
	{
		dSSecurity = dsSecurity;
	}	

	public void setDSDebentures(String dsDebentures)
	{
		dSDebentures = dsDebentures;
	}	

	public void setDSOthers(String dsOthers)
	{
		dSOthers = dsOthers;
	}	
	
	/**
	 * The property name follows the accessor, genFrequencyID with a capital ID, not the field name
	 * genFrequencyId.
	 */
	public void setGenFrequencyID(String genFrequencyId)
	{
		this.genFrequencyId = genFrequencyId;
	}
	
	public String getGenFrequencyID()
	{
		return genFrequencyId;
	}	
	
	public void setGenDataAson(String genDataAson)
	{
		this.genDataAson = genDataAson;
	}
	
	public String getGenDataAson()
	{
		return genDataAson ;
	}
	
	public void setSpecificGenDay(String spGenDay)
	{
		specificGenDay = spGenDay;
	}
	
	/**
	 * No-argument overload that returns specificGenDay, the same value as getSpecificGenDay.
	 */
	public String setSpecificGenDay()
	{
		return specificGenDay ;
	}	
	
	public String getSpecificGenDay()
	{
		return specificGenDay ;
	}
	
	public void setGenExecGap(String genExecGap)
	{
		this.genExecGap = genExecGap;
	}
	
	public String getGenExecGap()
	{
		return genExecGap ;
	}
	
	public void setLimitDays(String lDays)
	{
		limitDays = lDays;
	}
	
	public String getLimitDays()
	{
		return limitDays ;
	}	
	
	public void setHolidayTreatment(String holidayTreatment)
	{
		this.holidayTreatment = holidayTreatment;
	}
	
	public String getHolidayTreatment()
	{
		return holidayTreatment ;
	}
		
	public void setMakerId(String mId)
	{
		makerId = mId;
	}
	
	/**
	 * Likewise returns makerId, the same value as getMakerId.
	 */
	public String setMakerId()
	{
		return makerId ;
	}
	
	public String getMakerId()
	{
		return makerId ;
	}
	
	public void setMakerDate(String mDate)
	{
		makerDate = mDate;
	}
	
	public String getMakerDate()
	{
		return makerDate ;
	}	
	
	public void setAuthId(String authId)
	{
		this.authId = authId;
	}
	
	public String getAuthId()
	{
		return authId ;
	}
		
	public void setAuthDate(String authDate)
	{
		this.authDate = authDate;
	}
	
	public String getAuthDate()
	{
		return authDate ;
	}	
	
	public void setMcStatus(String mcStatus)
	{
		this.mcStatus = mcStatus;
	}
	
	public String getMcStatus()
	{
		return mcStatus ;
	}
		
	public void setParametersReq(String parameterReq)
	{
		parametersReq = parameterReq;
	}
	
	public String getParametersReq()
	{
		return parametersReq ;
	}	
	
	public void setParserName(String parserName)
	{
		this.parserName = parserName;
	}
	
	public String getParserName()
	{
		return parserName ;
	}	
	
	public void setPageSecurity(String pageSecurity)
	{
		this.pageSecurity = pageSecurity;
	}
	
	public String getPageSecurity()
	{
		return pageSecurity ;
	}	
	
	/**
	 * Clears only three fields; theFile and the other settings carry over if the same form
	 * instance is reused.
	 */
	public void reset (ActionMapping mapping, HttpServletRequest request )
	{
		reportCode  = null;
		templateName = null;
		reportName0 = null;
	}
	
	public ActionErrors validate(ActionMapping mapping,
								 HttpServletRequest request)
	{
		System.out.println("Validation called") ; 
		// The plain ActionForm validate returns null, so the null check below is what gives the
		// method a list to add to.
		ActionErrors errors = super.validate(mapping, request) ;
		
		if (errors == null)
		{
			errors = new ActionErrors();
		}
		
		// Checks run in the order code, name, file, and the first failure ends the chain, so a
		// blank code hides a missing file.
		if (getReportCode() == null || getReportCode().equals("")) 
	    {
			errors.add("errors.reportcode", new ActionMessage("errors.reportcode"));
	    }	
		else if (getReportName0() == null || getReportName0().equals("")) 
	    {
			errors.add("errors.reportname0", new ActionMessage("errors.reportname0"));
	    }
		else if (getTheFile() == null || getTheFile().getFileName().equals("")) 
	    {
			// Fires when no file was bound or when a file object came with an empty name; the
			// error uses the template-name key.
			errors.add("errors.templatename", new ActionMessage("errors.templatename"));
	    }
		
		return errors;
		}
}
