/*
 * Struts dispatch handlers behind the report administration screens: the report list, the add/edit
 * form with its General tab, and the Privileges tab where roles and users are attached to a report
 * with view, read, secure read, modify, delete, generate, grant and all flags. Every handler works
 * on the same Report form bean, which carries state between requests: the current tab, the saved
 * and update flags, the selectedOptions map of name to Role or User, the roles and users maps, and
 * the checkbox flags. addReport or property prepare the form, the privilege handlers edit
 * selectedOptions and the flags in memory, and save writes the result through ReportManagerDAO.
 */
package com.evnelio.Action;

import com.evnelio.DAO.ReportManagerDAO;
import com.evnelio.DAO.RoleManagerDAO;
import com.evnelio.DAO.UserManagerDAO;
import com.evnelio.adminmanager.Report;
import com.evnelio.adminmanager.Role;
import com.evnelio.adminmanager.RoleUserCommon;
import com.evnelio.adminmanager.User;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.actions.DispatchAction;

/**
 * Each public method is a DispatchAction target, picked by the request parameter the action
 * mapping names; every one returns the forward AddReport, the forward Privileges or the mapping's
 * input page.
 */
public class ReportManagerAction extends DispatchAction{
	
	/**
	 * Shows the report list: only the tab is reset, so a later general or save still sees whatever
	 * the form already held.
	 */
	public ActionForward view
		(ActionMapping mapping,
		 ActionForm form,
		 HttpServletRequest request,
		 HttpServletResponse response)
		 throws ServletException, Exception{
		 	Report report = (Report) form;
		 	report.setTabName("General");
		 	ReportManagerDAO reportManagerObj = new ReportManagerDAO();
		 	Map reports = reportManagerObj.getReports();
		 	System.out.println(" reports :"+reports);
		 	request.setAttribute("Reports",reports);
		 	reportManagerObj.releaseConnection();
		return mapping.getInputForward();
	}
	
	/**
	 * Starts a new report by blanking the form bean, which otherwise still holds the last report,
	 * roles, users and selected options edited. Setting saved and update to false makes the next
	 * save take its insert path.
	 */
	public ActionForward addReport
		(ActionMapping mapping,
		 ActionForm form,
		 HttpServletRequest request,
		 HttpServletResponse response)
		 throws ServletException, Exception{
		 	Report report = (Report) form;
		 	report.setReportId("");
		 	report.setName("");
		 	report.setDescription("");
		 	report.removeRoles();
			report.removeUsers();
			report.getSelectedOptions().clear();
		 	report.setSaved(false);
			report.setUpdate(false);
		 	report.setTabName("General");
		 	ReportManagerDAO reportManagerObj = new ReportManagerDAO();
		 	// Requires a User in the session under the name User; without it the cast or the
		 	// getName call throws. Every handler here that reads getReportsFromOldTable calls
		 	// getLoginId first.
		 	reportManagerObj.getLoginId(((User) request.getSession().getAttribute("User")).getName());
		 	// The drop-down on the add page is filled from getReportsFromOldTable, not from
		 	// getReports as on the list page.
		 	Map reports = reportManagerObj.getReportsFromOldTable();
		 	request.setAttribute("Reports",reports);
		 	reportManagerObj.releaseConnection();
		return mapping.findForward("AddReport");
	}
	
	/**
	 * Returns to the General tab of the add/edit page without clearing any field, so values
	 * entered on either tab are kept.
	 */
	public ActionForward general
		(ActionMapping mapping,
		 ActionForm form,
		 HttpServletRequest request,
		 HttpServletResponse response)
		 throws ServletException, Exception{
		 	Report report = (Report) form;
		 	report.setTabName("General");
		 	ReportManagerDAO reportManagerObj = new ReportManagerDAO();
		 	reportManagerObj.getLoginId(((User) request.getSession().getAttribute("User")).getName());
		 	Map reports = reportManagerObj.getReportsFromOldTable();
		 	request.setAttribute("Reports",reports);
		 	reportManagerObj.releaseConnection();
		return mapping.findForward("AddReport");
	}
	
	/**
	 * Persists the form. The Apply or OK button, the current tab and the saved/update flags
	 * together pick one outcome: a duplicate error, insertReport of a report built from the old
	 * table, or updateReport of the form bean itself. Apply keeps the user on the current tab; OK
	 * returns to the input page except for the General tab's duplicate error and first insert,
	 * which stay on AddReport.
	 */
	public ActionForward save
		(ActionMapping mapping,
		 ActionForm form,
		 HttpServletRequest request,
		 HttpServletResponse response)
		 throws ServletException, Exception{
		 	Report report= (Report) form;
		 	ReportManagerDAO reportManagerObj = new ReportManagerDAO();
		 	try{
		 	reportManagerObj.getLoginId(((User) request.getSession().getAttribute("User")).getName());
			// Copies every option in the selected list into the form's roles or users map, keyed
			// by its name; any entry that is not a Role is cast to User.
			Map userRoleSelected = report.getSelectedOptions();
			Iterator itr = userRoleSelected.keySet().iterator();
			//if user(s) or role(s) has already been added in the selected options
			while(itr.hasNext()){			
				RoleUserCommon commonObject = (RoleUserCommon) userRoleSelected.get(itr.next());
				if(commonObject instanceof Role){
					Role role = (Role)commonObject;
					report.addRole(role.getName(),role);			
				}
				else{
					User user = (User) commonObject;
					report.addUser(user.getName(),user);			
				}
			}	
			ActionErrors errors = new ActionErrors();
			//check if the Report is selected
			if(report.getReportId().equals("")){
				ActionMessage error = new ActionMessage("errors.selectreport",report.getName());
				errors.add("report",error);
				addErrors(request,errors);
				Map reports = reportManagerObj.getReportsFromOldTable();
				request.setAttribute("Reports",reports);
				return mapping.findForward("AddReport");
			}			
			// rep is a report read from the old table for the chosen id; it takes the description
			// typed on the form and the roles and users gathered above, while the form takes rep's
			// name so later error messages can show it.
			Report rep = reportManagerObj.getReportFromOldTable(report.getReportId());
			rep.setDescription(report.getDescription());
			report.setName(rep.getName());
			rep.addRoles(report.getRoles());
			rep.addUsers(report.getUsers());			
			// Computed once from rep and used by every branch below.
			boolean duplicate = reportManagerObj.checkDuplicateReport(rep);
			//if Apply Button is pressed
			if(report.getButtonName().equals("Apply")){
				//if the tab is General
				if((report.getTabName()).equals("General")){
				//if Save Button is Not Pressed previously and not in update mode
					if(!(report.getSaved()) && !(report.getUpdate())){
						// On the General tab a duplicate is rejected with errors.alreadyadded
						// under the key user and nothing is written.
						if(duplicate){
							ActionMessage error = new ActionMessage("errors.alreadyadded",report.getName());
							errors.add("user",error);
							addErrors(request,errors);
							Map reports = reportManagerObj.getReportsFromOldTable();
							request.setAttribute("Reports",reports);
							return mapping.findForward("AddReport");
						}
						else{								
							reportManagerObj.insertReport(rep);							
							request.setAttribute("SaveMessage",reportManagerObj.getInsertMessage());
							report.setSaved(true);
							Map reports = reportManagerObj.getReports();
							request.setAttribute("Reports",reports);
							request.setAttribute("SaveMessage",reportManagerObj.getInsertMessage());						
							return mapping.findForward("AddReport");
						}
					}//end of Save
					else{							
						// Update path: the form bean, not rep, is passed, so the description,
						// roles and users sent are those held by the form. The list attribute
						// comes from getReportsFromOldTable here but from getReports after an
						// insert.
						reportManagerObj.updateReport(report);
						Map reports = reportManagerObj.getReportsFromOldTable();
						request.setAttribute("Reports",reports);
						request.setAttribute("SaveMessage",reportManagerObj.getInsertMessage());
						return mapping.findForward("AddReport");
					}//end of update
				}//end of if tab is General
				else if((report.getTabName()).equals("Privileges")){
					//if Save Button is Not Pressed previously and not in update mode
						if(!(report.getSaved()) && !(report.getUpdate())){
							// On the Privileges tab a duplicate is not rejected as on General; the
							// form bean is passed to updateReport instead.
							if(duplicate){								
								reportManagerObj.updateReport(report);
								Map reports = reportManagerObj.getReportsFromOldTable();
								request.setAttribute("Reports",reports);
								request.setAttribute("SaveMessage",reportManagerObj.getInsertMessage());
								return mapping.findForward("Privileges");
							}
							else{
								reportManagerObj.insertReport(rep);
								request.setAttribute("SaveMessage",reportManagerObj.getInsertMessage());
								report.setSaved(true);							
								Map reports = reportManagerObj.getReports();
								request.setAttribute("Reports",reports);
								request.setAttribute("SaveMessage",reportManagerObj.getInsertMessage());
								return mapping.findForward("Privileges");
							}
						}//end of Save
						else{
							reportManagerObj.updateReport(report);
							Map reports = reportManagerObj.getReportsFromOldTable();
							request.setAttribute("Reports",reports);
							request.setAttribute("SaveMessage",reportManagerObj.getInsertMessage());
							return mapping.findForward("Privileges");							
						}//end of update 
				}//end of Privileges				
			}//end of Apply Button
			//if Ok Button is pressed
			else if(report.getButtonName().equals("OK")){
				// Same tests as the Apply branch, but the update paths and all Privileges-tab
				// outcomes leave through the input page with getReports in the request.
				if((report.getTabName()).equals("General")){
				//if Save Button is Not Pressed previously and not in update mode
					if(!(report.getSaved()) && !(report.getUpdate())){
						if(duplicate){
							ActionMessage error = new ActionMessage("errors.alreadyadded",report.getName());
							errors.add("user",error);
							addErrors(request,errors);
							Map reports = reportManagerObj.getReportsFromOldTable();
							request.setAttribute("Reports",reports);
							return mapping.findForward("AddReport");
						}
						else{							
							reportManagerObj.insertReport(rep);							
							request.setAttribute("SaveMessage",reportManagerObj.getInsertMessage());
							report.setSaved(true);
							Map reports = reportManagerObj.getReports();
							request.setAttribute("Reports",reports);
							request.setAttribute("SaveMessage",reportManagerObj.getInsertMessage());						
							return mapping.findForward("AddReport");		
						}
					}//end of Save
					else{							
						reportManagerObj.updateReport(report);
						Map reports = reportManagerObj.getReports();
						request.setAttribute("Reports",reports);
						request.setAttribute("SaveMessage",reportManagerObj.getInsertMessage());
						return mapping.getInputForward();
					}//end of update
				}//end of if tab is General
				else if((report.getTabName()).equals("Privileges")){
				//if Save Button is Not Pressed previously and not in update mode
				if(!(report.getSaved()) && !(report.getUpdate())){
					if(duplicate){								
						reportManagerObj.updateReport(report);
						Map reports = reportManagerObj.getReports();
						request.setAttribute("Reports",reports);
						request.setAttribute("SaveMessage",reportManagerObj.getInsertMessage());
						return mapping.getInputForward();
					}
					else{
						reportManagerObj.insertReport(rep);					
						report.setSaved(true);
						Map reports = reportManagerObj.getReports();
						request.setAttribute("Reports",reports);
						request.setAttribute("SaveMessage",reportManagerObj.getInsertMessage());
						return mapping.getInputForward();							
					}
				}//end of Save
				else{
					reportManagerObj.updateReport(report);						
					Map reports = reportManagerObj.getReports();
					request.setAttribute("Reports",reports);
					request.setAttribute("SaveMessage",reportManagerObj.getInsertMessage());
					return mapping.getInputForward();							
				}//end of update 
				}//end of else if tab is Privileges
				
			}//end of OK button
			}finally{
			// Runs on every exit from the try block, the early returns and exceptions included, so
			// the connection is released on each path.
			reportManagerObj.releaseConnection();
			}
			// Reached only when the button name is neither Apply nor OK, or the tab is neither
			// General nor Privileges; nothing is written in that case.
			return mapping.getInputForward();		
	
	}
	
	/**
	 * Opens an existing report for editing. update is set to true so save takes its update paths,
	 * and the roles, users, selected and deleted option maps are emptied before the report's own
	 * data is loaded.
	 */
	public ActionForward property
		(ActionMapping mapping,
		 ActionForm form,
		 HttpServletRequest request,
		 HttpServletResponse response)
		 throws ServletException, Exception{
		 	Report report = (Report) form;
		 	report.setTabName("General");
		 	report.setUpdate(true);
		 	report.getRoles().clear();
			report.getUsers().clear();
		 	report.getSelectedOptions().clear();
		 	report.getDeletedOptions().clear();		 
		 	String repId = request.getParameter("reportId");
		 	ReportManagerDAO reportManagerObj = new ReportManagerDAO();
		 	reportManagerObj.getLoginId(((User) request.getSession().getAttribute("User")).getName());
		 	// Without a reportId parameter the form stays empty apart from the flags set above,
		 	// and only the drop-down list is loaded.
		 	if(repId!=null){
		 		Report updatedReport = reportManagerObj.getReportForUpdate(repId);		 	
		 		report.setReportId(updatedReport.getReportId());
		 		report.setName(updatedReport.getName());
		 		report.setDescription(updatedReport.getDescription());
		 		// Roles and users are copied only when the loaded report has them; a null map is
		 		// skipped.
		 		if(updatedReport.getRoles()!=null)
		 			report.addRoles(updatedReport.getRoles());		 			
				if(updatedReport.getUsers()!=null)		
					report.addUsers(updatedReport.getUsers());
				//for putting the roles or users to the left list box
				report.getSelectedOptions().putAll(report.getRoles());
				report.getSelectedOptions().putAll(report.getUsers());				
				//end of putting roles and users to the selectedOptions list
			}
			Map reports = reportManagerObj.getReportsFromOldTable();
			request.setAttribute("Reports",reports);
			reportManagerObj.releaseConnection();
			return mapping.findForward("AddReport");
	}
	
	 /**
	  * Switches to the Privileges tab and rebuilds the available list from scratch on every call,
	  * since it is cleared first.
	  */
	 public ActionForward privileges
   		(ActionMapping mapping,
   		 ActionForm form,
   	 	HttpServletRequest request,
   	 	HttpServletResponse response)
   	 	throws ServletException,Exception{
   	 		Report report = (Report) form;
   	 		report.setTabName("Privileges");
   	 		report.getAvailableOptions().clear();   	 		   	 		
   	 		String option = report.getSelectedUserRoleOption();
   	 		RoleManagerDAO roleManager = new RoleManagerDAO();
   	 		
   	 		//get the previous privileges if exists
   	 		if(report.getSelectedUserRole() == null){ 	 				 		
						Collection cList = report.getSelectedOptions().values();
						if(cList.size()>0){
							Object objArray[] = cList.toArray();
							RoleUserCommon obj = (RoleUserCommon)objArray[0];
							report.setSelectedUserRole(obj.getName());
							if(obj.getView()){
								report.setView(true);
							}
							else{
								report.setView(false);
							}
							if(obj.getRead()){
								report.setRead(true);
							}
							else{
								report.setRead(false);
							}
							if(obj.getSecureRead()){
								report.setSecureRead(true);
							}
							else{
								report.setSecureRead(false);
							}
							if(obj.getModify()){
								report.setModify(true);
							}
							else{
								report.setModify(false);
							}
							if(obj.getDelete()){
								report.setDelete(true);
							}
							else{
								report.setDelete(false);
							}
							if(obj.getGenerate()){
								report.setGenerate(true);
							}
							else{
								report.setGenerate(false);
							}
							if(obj.getGrant()){
								report.setGrant(true);
							}
							else{
								report.setGrant(false);
							}
							// All overrides the individual flags: every checkbox is ticked, so an
							// option with all true and view false still shows view ticked.
							if(obj.getAll() == true){
								report.setView(true);
								report.setRead(true);
								report.setSecureRead(true);
								report.setModify(true);
								report.setDelete(true);
								report.setGenerate(true);
								report.setGrant(true);
								report.setAll(true);
							}	
							else{   	 						
								report.setAll(false);
							}
						}//end of cList size  	 						 
			 		}//end of selectedUserRole null
   	 		
   	 		// User loads users into the available list; any other non-empty value, and also null
   	 		// or empty, loads roles.
   	 		if(option!=null && !option.equals("")){
   	 			if(option.equals("User")){
   	 				UserManagerDAO uManager = new UserManagerDAO();
					report.addAvailableOptions(uManager.getUsers());
					uManager.releaseConnection();   	 				
   	 			}
   	 			else{
   	 				Map aRoles = roleManager.getRoles();
   	 				report.addAvailableOptions(aRoles);
   	 			}
   	 		}
   	 		else{
   	 			//if option is not chosen by default roles are shown.
   	 			Map aRoles = roleManager.getRoles();
				report.addAvailableOptions(aRoles);
   	 		}   	 						 		
   	 		// roleManager is created and released even when only users were loaded.
   	 		roleManager.releaseConnection();
		return mapping.findForward("Privileges");		
	}
	
	/**
	 * Moves entries from the available list, sent as selectUserRole, into the selected list. Only
	 * names the DAO finds and that are not already a key in selectedOptions are added.
	 */
	public ActionForward addOption
		(ActionMapping mapping,
		 ActionForm form,
		 HttpServletRequest request,
		 HttpServletResponse response)
		 throws ServletException, Exception{
		 	Report report = (Report) form;
		 	report.getAvailableOptions().clear();
		 	String option = report.getSelectedUserRoleOption();
		 	String selectUserRole[] = request.getParameterValues("selectUserRole");
   	 		RoleManagerDAO roleManager = new RoleManagerDAO();
   	 		// Option User looks up users and Role looks up roles; any other non-null value loads
   	 		// no available entries and adds nothing. A null option loads roles and adds nothing.
   	 		if(option!=null){
				if(option.equals("User")){
					UserManagerDAO uManager = new UserManagerDAO();		
					report.addAvailableOptions(uManager.getUsers());
					if(selectUserRole!=null){
						for(int i = 0;i<selectUserRole.length;i++){
							User user = uManager.getUser(selectUserRole[i]);
							if(user!=null && !(report.getSelectedOptions().containsKey(selectUserRole[i]))){
									// Users are marked with one display colour and roles with
									// another, so the selected list can tell them apart.
									user.setDisplayColor("#FF0000");
									report.addSelectedOption(user.getName(),user);									
							}							
						}
					}					
					uManager.releaseConnection();
				}
				else if(option.equals("Role")){
					if(selectUserRole!=null){
						for(int i = 0;i<selectUserRole.length;i++){
							Role role = roleManager.getRole(selectUserRole[i]);
							if(role!=null&&!(report.getSelectedOptions().containsKey(selectUserRole[i]))){																
								role.setDisplayColor("#800080");
								report.addSelectedOption(role.getName(),role);							
							}
						}							
					}
					Map aRoles = roleManager.getRoles();
   	 				report.addAvailableOptions(aRoles);   	 				   	 				
				}
			}
			else{
				//when no radio button is chosen we are by default showing all the roles.
				Map aRoles = roleManager.getRoles();
				report.addAvailableOptions(aRoles);				
			}
			// After any submission with names, the highlighted option is reset to the first entry
			// in selectedOptions' iteration order, which need not be one just added.
			if(selectUserRole!=null){
				Collection cList = report.getSelectedOptions().values();
				if(cList.size()>0){
					Object objArray[] = cList.toArray();
					RoleUserCommon obj = (RoleUserCommon)objArray[0];
					report.setSelectedUserRole(obj.getName());
					
				}
			}
			roleManager.releaseConnection();
			return mapping.findForward("Privileges");
	}
	
	/**
	 * Removes the names sent as selectedUserRole from the selected list, records each in
	 * deletedOptions, and drops it from the roles and users maps so a later save no longer
	 * attaches it.
	 */
	public ActionForward removeOption
		(ActionMapping mapping,
		 ActionForm form,
		 HttpServletRequest request,
		 HttpServletResponse response)
		 throws ServletException, Exception{
		 	Report report = (Report) form;
		 	report.getAvailableOptions().clear();
			String option = report.getSelectedUserRoleOption();
			RoleManagerDAO roleManager = new RoleManagerDAO();
	 		String[] selectedUserRole = request.getParameterValues("selectedUserRole");	 		
	 		if(option!=null){
				if(option.equals("User")){
					UserManagerDAO uManager = new UserManagerDAO();		
					report.addAvailableOptions(uManager.getUsers());
					uManager.releaseConnection();
				}
				else{
					Map aRoles = roleManager.getRoles();
   	 				report.addAvailableOptions(aRoles);	
				}
			}
			else{
				Map aRoles = roleManager.getRoles();
				report.addAvailableOptions(aRoles);
			}
			if(selectedUserRole!=null){
				for(int i=0;i<selectedUserRole.length;i++){
					RoleUserCommon uRole = (RoleUserCommon)report.getSelectedOption(selectedUserRole[i]);
					report.addDeletedOption(uRole.getName(),uRole);
					report.removeSelectedOption(selectedUserRole[i]);
					if(report.getRoles().containsKey(selectedUserRole[i]))
						report.getRoles().remove(selectedUserRole[i]);
					if(report.getUsers().containsKey(selectedUserRole[i])){
						report.getUsers().remove(selectedUserRole[i]);
					}                       
				}
			}
			
			// Once the selected list is empty, all checkboxes are cleared so they do not show the
			// flags of a removed option.
			if(report.getSelectedOptions().size() == 0){
				report.setView(false);
				report.setRead(false);
				report.setSecureRead(false);
				report.setModify(false);
				report.setDelete(false);
				report.setGenerate(false);
				report.setGrant(false);
				report.setAll(false);
			}
			roleManager.releaseConnection();
			return mapping.findForward("Privileges");			
	}
	
	/**
	 * Copies the form's checkboxes onto each selected option named in selectedUserRole; the
	 * objects are changed in place inside selectedOptions and nothing is written until save. An
	 * error is added when the selected list is empty, or when no names were sent or the
	 * highlighted option is an empty string.
	 */
	public ActionForward addPrivileges
		(ActionMapping mapping,
		 ActionForm form,
		 HttpServletRequest request,
		 HttpServletResponse response)
		 throws ServletException, Exception{
		 	Report report= (Report) form;
		 	ActionErrors errors = new ActionErrors();
		 	String sOption = report.getSelectedUserRole();
		 	String[] selectedUserRole = request.getParameterValues("selectedUserRole");

		 	if(report.getSelectedOptions().size() == 0){
		 		ActionMessage error = new ActionMessage("errors.selecteuserorrole",report.getName());
		 		errors.add("user",error);
		 		addErrors(request,errors);		 		
		 	}
		 	else if(selectedUserRole!=null && !(sOption.equals(""))){
		 		for(int i=0;i<selectedUserRole.length;i++){
		 			RoleUserCommon obj = (RoleUserCommon)report.getSelectedOptions().get(selectedUserRole[i]);
		 			if(report.getView()){
		 				obj.setView(true);
		 			}
		 			else{
		 				obj.setView(false);
		 			}
		 			// Any of read, secure read, modify, delete, generate or grant forces view on
		 			// for both the option and the form. For example, with read ticked and view
		 			// unticked, view is set false above and then true here.
		 			if(report.getRead()){
		 				obj.setRead(true);
		 				//for increasing the view
		 				obj.setView(true);
		 				report.setView(true);						
		 			}
					else{
						obj.setRead(false);
					}
					if(report.getSecureRead()){
		 				obj.setSecureRead(true);
		 				//for increasing the view
		 				obj.setView(true);						
		 				report.setView(true);						
		 			}
					else{
						obj.setSecureRead(false);
					}
					if(report.getModify()){
		 				obj.setModify(true);
		 				//for increasing the view
		 				obj.setView(true);
		 				report.setView(true);						
		 			}
					else{
						obj.setModify(false);
					}
					if(report.getDelete()){
		 				obj.setDelete(true);
		 				//for increasing the view
		 				obj.setView(true);
		 				report.setView(true);						
		 			}
					else{
						obj.setDelete(false);
					}
					if(report.getGenerate()){
		 				obj.setGenerate(true);
		 				//for increasing the view
		 				obj.setView(true);
		 				report.setView(true);						
		 			}
					else{
						obj.setGenerate(false);
					}
					if(report.getGrant()){
		 				obj.setGrant(true);
		 				//for increasing the view
		 				obj.setView(true);
		 				report.setView(true);						
		 			}
					else{
						obj.setGrant(false);
					}
					// All sets every flag on the option and ticks every checkbox; without All only
					// the option's all flag is cleared and the other flags keep what was set
					// above.
					if(report.getAll() == true){
						obj.setView(true);
						obj.setRead(true);
						obj.setSecureRead(true);
						obj.setModify(true);
						obj.setDelete(true);
						obj.setGenerate(true);
						obj.setGrant(true);
						obj.setAll(true);
						//for increasing the view
						report.setView(true);
						report.setRead(true);
						report.setSecureRead(true);
						report.setModify(true);
						report.setDelete(true);
						report.setGenerate(true);
						report.setGrant(true);						
						report.setAll(true);
					}
					else{   	 						
						obj.setAll(false);
					}		 		
				}
		 	}
		 	else{
		 		ActionMessage error = new ActionMessage("errors.selecteuserorrole",report.getName());
		 		errors.add("user",error);
		 		addErrors(request,errors);
		 	}
			return mapping.findForward("Privileges");
	}
	
	/**
	 * Shows the stored flags of one clicked option on the checkboxes. Only an exact single
	 * selection with a highlighted option loads flags; selecting two or more leaves the checkboxes
	 * as they were.
	 */
	public ActionForward getPrivileges
		(ActionMapping mapping,
		 ActionForm form,
		 HttpServletRequest request,
		 HttpServletResponse response)
		 throws ServletException, Exception{
		 	Report report = (Report) form;
		 	String[] selectedUserRole = request.getParameterValues("selectedUserRole");
		 	// A missing parameter becomes an empty array so the length test below does not throw.
		 	if(selectedUserRole == null) selectedUserRole = new String[0];
		 	if(selectedUserRole.length == 1 && report.getSelectedUserRole()!=null){ 	 				 		
				RoleUserCommon obj = (RoleUserCommon)report.getSelectedOptions().get(selectedUserRole[0]);
				if(obj.getView()){
					report.setView(true);
				}
				else{
					report.setView(false);
				}
				if(obj.getRead()){
					report.setRead(true);
				}
				else{
					report.setRead(false);
				}
				if(obj.getSecureRead()){
					report.setSecureRead(true);
				}
				else{
					report.setSecureRead(false);
				}
				if(obj.getModify()){
					report.setModify(true);
				}
				else{
					report.setModify(false);
				}
				if(obj.getDelete()){
					report.setDelete(true);
				}
				else{
					report.setDelete(false);
				}
				if(obj.getGenerate()){
					report.setGenerate(true);
				}
				else{
					report.setGenerate(false);
				}
				if(obj.getGrant()){
					report.setGrant(true);
				}
				else{
					report.setGrant(false);
				}
				if(obj.getAll() == true){
					report.setView(true);
					report.setRead(true);
					report.setSecureRead(true);
					report.setModify(true);
					report.setDelete(true);
					report.setGenerate(true);
					report.setGrant(true);
					report.setAll(true);
				}
				else{
					report.setAll(false);
				}
			}
			// An empty selected list clears every checkbox, whatever was loaded above.
			if(report.getSelectedOptions().size() == 0){
				report.setView(false);
				report.setRead(false);
				report.setSecureRead(false);
				report.setModify(false);
				report.setDelete(false);
				report.setGenerate(false);
				report.setGrant(false);
				report.setAll(false);
			}
			return mapping.findForward("Privileges");
			
	}
	
	/**
	 * Deletes the report named by the reportId parameter. DeleteMessage is set only when
	 * deleteReport returns true; the list is reloaded either way.
	 */
	public ActionForward delete
		(ActionMapping mapping,
		 ActionForm form,
		 HttpServletRequest request,
		 HttpServletResponse response)
		 throws ServletException, Exception{
		 	Report report = (Report) form;		 
		 	String reportId = request.getParameter("reportId");
		 	ReportManagerDAO reportManagerObj = new ReportManagerDAO();
		 	boolean delMessage = reportManagerObj.deleteReport(reportId);
		 	if(delMessage){
					request.setAttribute("DeleteMessage","Deleted");
				}
		 	Map reports = reportManagerObj.getReports();
		 	request.setAttribute("Reports",reports);
		 	reportManagerObj.releaseConnection();
		return mapping.getInputForward();
	}
	
	/**
	 * Same as delete, but every reportId value in the request is passed to deleteReports in one
	 * call.
	 */
	public ActionForward deleteMultiple
		(ActionMapping mapping,
		 ActionForm form,
		 HttpServletRequest request,
		 HttpServletResponse response)
		 throws ServletException, Exception{
		 	Report report = (Report) form;		 
		 	String reportIds[] = request.getParameterValues("reportId");
		 	ReportManagerDAO reportManagerObj = new ReportManagerDAO();
		 	boolean delMessage = reportManagerObj.deleteReports(reportIds);
		 	if(delMessage){
					request.setAttribute("DeleteMessage","Deleted");
				}
		 	Map reports = reportManagerObj.getReports();
		 	request.setAttribute("Reports",reports);
		 	reportManagerObj.releaseConnection();
		return mapping.getInputForward();
	}
	
	/**
	 * Discards the selected options through removeSelectedOptions and returns to the list; other
	 * form fields are left for addReport or property to reset.
	 */
	public ActionForward cancel
		(ActionMapping mapping,
		 ActionForm form,
		 HttpServletRequest request,
		 HttpServletResponse response)
		 throws ServletException, Exception{
		 	Report report = (Report) form;		 
		 	report.removeSelectedOptions();
		 	ReportManagerDAO reportManagerObj = new ReportManagerDAO();
		 	Map reports = reportManagerObj.getReports();
		 	request.setAttribute("Reports",reports);
		 	reportManagerObj.releaseConnection();
		return mapping.getInputForward();
	}		

}
