/*
 * Handles the user-administration screens as a Struts dispatch action, where each public method
 * serves one request and works on the shared User form bean. The bean carries state from one
 * request to the next: the current tab, the saved and update flags, and three role maps (selected,
 * deleted and assigned). create and property prepare the bean for a new or an existing user.
 * selectRole and deselectRole adjust the role maps, and save validates the input, merges the roles
 * and inserts or updates through the DAO. Each handler opens its own DAO objects and releases
 * their connections before it returns.
 */
package com.evnelio.Action;

import com.evnelio.DAO.ReportManagerDAO;
import com.evnelio.DAO.RoleManagerDAO;
import com.evnelio.DAO.UserManagerDAO;
import com.evnelio.adminmanager.Folder;
import com.evnelio.adminmanager.Role;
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
 * DispatchAction picks the method to call from the request parameter named in the action mapping,
 * so every handler here keeps the standard execute signature.
 */
public class UserManagerAction extends DispatchAction
{
	/**
	 * Loads every user into the form for the list page and resets the tab to General before
	 * returning to the mapping's input page.
	 */
	public ActionForward view(ActionMapping mapping,ActionForm  form,HttpServletRequest request,HttpServletResponse response) 
						throws ServletException,Exception
	{
		User user = (User)form;
		UserManagerDAO userManagerObj = new UserManagerDAO();
		Map users = userManagerObj.getUsers();
		user.setUsers(users);
		user.setTabName("General");
		userManagerObj.releaseConnection();
		return mapping.getInputForward();
	}
	
	/**
	 * Blanks every field and role map so a new user starts empty. With saved and update both
	 * false, the next save takes its insert branch rather than its update branch.
	 */
	public ActionForward create(ActionMapping mapping,ActionForm  form,HttpServletRequest request,HttpServletResponse response) 
						throws ServletException,Exception
	{
		User user = (User)form;
		user.setUserId(""); user.setName(""); user.setUserName(""); user.setDescription("");
		user.setPassword(""); user.setConfirmPassword(""); user.setEmail("");  user.setHomeFolder(new Folder());
		user.getSelectedRoles().clear(); user.getRoles().clear();
		user.setSaved(false); user.setUpdate(false); user.getSelectedRoles().clear(); user.getDeletedRoles().clear();
		user.setTabName("General");
		return mapping.findForward("Create");
	}
	
	/**
	 * Only switches the tab marker back to General. It does not touch any user data.
	 */
	public ActionForward general(ActionMapping mapping,ActionForm  form,HttpServletRequest request,HttpServletResponse response) 
						throws ServletException,Exception
	{
		User user = (User)form;
		user.setTabName("General");
		
		return mapping.findForward("Create");
	}
	
	/**
	 * Publishes all roles under the "Roles" request attribute for the Roles page.
	 */
	public ActionForward roles(ActionMapping mapping,ActionForm  form,HttpServletRequest request,HttpServletResponse response) 
						throws ServletException,Exception
	{
		User user = (User)form;
		RoleManagerDAO roleManager = new RoleManagerDAO();
		Map roles = roleManager.getRoles();
		request.setAttribute("Roles",roles);
		
		user.setTabName("Roles"); 
		
		// When no role is highlighted, the first value from the user's assigned roles is chosen.
		// For example, assigned roles holding only a role named Admin gives a selectedRole of
		// "Admin". An empty map leaves the selection null.
		if(user.getSelectedRole() == null)
		{
			Collection cList = user.getRoles().values();
			if(cList.size() > 0)
			{
				Object[] objArray = cList.toArray();
				Role obj = (Role)objArray[0];
				user.setSelectedRole(obj.getName());
			}
		}
		
		roleManager.releaseConnection();
		
		return mapping.findForward("Roles");
	}
	
	/**
	 * Jobs, groups, privilege and printing tabs only forward to their pages and load no data.
	 */
	public ActionForward jobs(ActionMapping mapping,ActionForm  form,HttpServletRequest request,HttpServletResponse response) 
						throws ServletException,Exception
	{	
		return mapping.findForward("Jobs");
	}
	
		public ActionForward groups(ActionMapping mapping,ActionForm  form,HttpServletRequest request,HttpServletResponse response) 
						throws ServletException,Exception
		{
			return mapping.findForward("Groups");
		}
	
	public ActionForward privilege(ActionMapping mapping,ActionForm  form,HttpServletRequest request,HttpServletResponse response) 
						throws ServletException,Exception
	{
		return mapping.findForward("Privilege");
	}
	
	public ActionForward printing(ActionMapping mapping,ActionForm  form,HttpServletRequest request,HttpServletResponse response) 
						throws ServletException,Exception
	{
		return mapping.findForward("Printing");
	}
	
	/**
	 * Merges the pending role changes, validates the input, then inserts or updates the user. The
	 * page it forwards to depends on the button pressed and on the active tab.
	 */
	public ActionForward save(ActionMapping mapping,ActionForm  form,HttpServletRequest request,HttpServletResponse response) 
						throws ServletException,Exception
	{
		User user = (User)form;
		
		// A role that was deselected and then selected again would sit in both maps. Here it is
		// taken out of deletedRoles, so a save does not both add and remove it. For example,
		// deselecting Admin and then reselecting it leaves Admin only in selectedRoles.
		Iterator itr1 = user.getSelectedRoles().keySet().iterator();
		while(itr1.hasNext())
		{
			Role role = (Role)user.getSelectedRoles().get(itr1.next());
			if(user.getDeletedRoles().containsKey(role.getName()))
				user.getDeletedRoles().remove(role.getName());
		}
		
		// Selected roles overwrite any assigned role with the same key, so the assigned map
		// becomes the union of both.
		user.getRoles().putAll(user.getSelectedRoles());
		
		String folderName = request.getParameter("folderName");
		// The home folder is replaced only when the request carries folderName. Otherwise the
		// folder already on the form is kept.
		if(folderName != null)
		{
			Folder folder = new Folder();
			folder.setName(folderName);
			user.setHomeFolder(folder);
		}
		
		UserManagerDAO userManagerObj = new UserManagerDAO();
		RoleManagerDAO roleManagerObj = new RoleManagerDAO();
		try
		{
		// The duplicate check runs before validation and compares by getName(). It is only acted
		// on when saving a new user.
		boolean duplicate = userManagerObj.checkDuplicateUser(user.getName());

		ActionErrors errors = new ActionErrors();
		
		// The checks run in a fixed order: name, password, password confirmation, user name. The
		// first failure returns to the Create page with a single error.
		if(user.getName().equals(""))
		{
			ActionMessage error = new ActionMessage("errors.userrequired",user.getName());
			errors.add("user",error);
			addErrors(request,errors); 
			return mapping.findForward("Create");
		}
		
		if(user.getPassword().equals(""))
		{
			ActionMessage error = new ActionMessage("errors.passwordrequired",user.getName());
			errors.add("user",error);
			addErrors(request,errors); 
			return mapping.findForward("Create");
		}
		
		if(!user.getPassword().equals(user.getConfirmPassword()))
		{
			ActionMessage error = new ActionMessage("errors.passwordnotequalerror",user.getName());
			errors.add("user",error);
			addErrors(request,errors); 
			return mapping.findForward("Create");
		}
		
		if(user.getUserName().equals(""))
		{
			ActionMessage error = new ActionMessage("errors.namerequired",user.getName());
			errors.add("user",error);
			addErrors(request,errors); 
			return mapping.findForward("Create");
		}
		
		// Apply keeps the user on the current tab's page. A successful OK returns to the input
		// page instead.
		if(user.getButtonName().equals("Apply"))
		{
			if(user.getTabName().equals("General"))
			{
				// Both flags false means the user has not been stored yet, so insert. Otherwise
				// update. After an insert, saved becomes true, so pressing Apply twice inserts
				// first and then calls updateUser.
				if(user.getSaved() == false && user.getUpdate() == false)
				{
					if(duplicate)
					{
						ActionMessage error = new ActionMessage("errors.duplicateuser",user.getName());
						errors.add("user",error);
						addErrors(request,errors);
						// The DAO's insert message is published even when the duplicate error
						// blocks the insert.
						request.setAttribute("SaveMessage",userManagerObj.getInsertMessage());
						return mapping.findForward("Create");
					}
					else
					{
						userManagerObj.insertUser(user);
						request.setAttribute("SaveMessage",userManagerObj.getInsertMessage());
						user.setSaved(true);
						Map users = userManagerObj.getUsers();
						user.setUsers(users);
						request.setAttribute("SaveMessage",userManagerObj.getInsertMessage());
						return mapping.findForward("Create");
					}
				}
				else 
				{
					userManagerObj.updateUser(user);
					Map users = userManagerObj.getUsers();
					user.setUsers(users);
					request.setAttribute("SaveMessage",userManagerObj.getInsertMessage());
					return mapping.findForward("Create");
				}
			}	
		         
			else if(user.getTabName().equals("Roles"))
			{
				if(user.getSaved() == false && user.getUpdate() == false)
				{
					if(duplicate)
					{
						ActionMessage error = new ActionMessage("errors.duplicateuser",user.getName());
						errors.add("user",error);
						addErrors(request,errors);
						// The Roles page needs both the refreshed user list and the full role map,
						// so both are reloaded before forwarding.
						Map users = userManagerObj.getUsers();
						user.setUsers(users);
						java.util.Map roles=roleManagerObj.getRoles();
						request.setAttribute("Roles",roles);
						request.setAttribute("SaveMessage",userManagerObj.getInsertMessage());
						return mapping.findForward("Roles");
					}
					else
					{
						userManagerObj.insertUser(user);
						request.setAttribute("SaveMessage",userManagerObj.getInsertMessage());
						user.setSaved(true);
						Map users = userManagerObj.getUsers();
						user.setUsers(users);
						java.util.Map roles=roleManagerObj.getRoles();
						request.setAttribute("Roles",roles);
						request.setAttribute("SaveMessage",userManagerObj.getInsertMessage());
						return mapping.findForward("Roles");
					}
				}
				else 
				{
					userManagerObj.updateUser(user);
					Map users = userManagerObj.getUsers();
					user.setUsers(users);
					java.util.Map roles=roleManagerObj.getRoles();
					request.setAttribute("Roles",roles);
					request.setAttribute("SaveMessage",userManagerObj.getInsertMessage());
					return mapping.findForward("Roles");
				}
			}
		}
		
		else if(user.getButtonName().equals("OK"))
		{
			if(user.getTabName().equals("General"))
			{
				if(user.getSaved() == false && user.getUpdate() == false)
				{
					// A duplicate on OK from the General tab returns to Create with only the error
					// and no SaveMessage.
					if(duplicate)
					{
						ActionMessage error = new ActionMessage("errors.duplicateuser",user.getName());
						errors.add("user",error);
						addErrors(request,errors); 
						return mapping.findForward("Create");
					}
					else
					{
						userManagerObj.insertUser(user);
						request.setAttribute("SaveMessage",userManagerObj.getInsertMessage());
						user.setSaved(true);
						Map users = userManagerObj.getUsers();
						user.setUsers(users);
						request.setAttribute("SaveMessage",userManagerObj.getInsertMessage());
						return mapping.getInputForward();
					}
				}
				else 
				{
					userManagerObj.updateUser(user);
					Map users = userManagerObj.getUsers();
					user.setUsers(users);
					return mapping.getInputForward();
				}
			}	
		         
			else if(user.getTabName().equals("Roles"))
			{
				if(user.getSaved() == false && user.getUpdate() == false)
				{
					// On the Roles tab a duplicate stays on the Roles page rather than going to
					// the input page, so the role lists must be reloaded.
					if(duplicate)
					{
						ActionMessage error = new ActionMessage("errors.duplicateuser",user.getName());
						errors.add("user",error);
						addErrors(request,errors);
						Map users = userManagerObj.getUsers();
						user.setUsers(users);
						java.util.Map roles=roleManagerObj.getRoles();
						request.setAttribute("Roles",roles);
						return mapping.findForward("Roles");
					}
					else
					{
						userManagerObj.insertUser(user);
						request.setAttribute("SaveMessage",userManagerObj.getInsertMessage());
						user.setSaved(true);
						Map users = userManagerObj.getUsers();
						user.setUsers(users);
						request.setAttribute("SaveMessage",userManagerObj.getInsertMessage());
						return mapping.getInputForward();
					}
				}
				else 
				{
					userManagerObj.updateUser(user);
					Map users = userManagerObj.getUsers();
					user.setUsers(users);
					request.setAttribute("SaveMessage",userManagerObj.getInsertMessage());
					return mapping.getInputForward();
				}
			}
		}
		
		// Reached when the button is neither Apply nor OK, or the tab is neither General nor
		// Roles. The list is refreshed and the input page shown.
		request.setAttribute("SaveMessage",userManagerObj.getInsertMessage());
		Map users = userManagerObj.getUsers();
		user.setUsers(users);
		return mapping.getInputForward();
		}
		finally
		{
			// Both DAO connections are released on every return path, including the validation
			// failures above.
			userManagerObj.releaseConnection();
			roleManagerObj.releaseConnection();
		}
	}
	
	/**
	 * Opens an existing user for editing. Setting update to true makes save call updateUser
	 * instead of insertUser.
	 */
	public ActionForward property(ActionMapping mapping,ActionForm  form,HttpServletRequest request,HttpServletResponse response) 
						throws ServletException,Exception
	{
		User user = (User)form;
		user.setTabName("General");
		user.setUpdate(true); user.setSaved(false);
		// The assigned roles are cleared before swapSetUserValues adds the stored ones, so roles
		// from a previously edited user do not carry over.
		user.getDeletedRoles().clear(); user.getRoles().clear();
		String id = request.getParameter("userId");
		// An empty userId skips loading but still forwards to Create, with the flags already set
		// for an update.
		if(!id.equals(""))
		{
			UserManagerDAO userManagerObj = new UserManagerDAO();
			User user1 = userManagerObj.getUser(id);
			swapSetUserValues(user,user1);
			Map roles = userManagerObj.getRoles(user1);
			// The selected roles are replaced by the roles the DAO reports for the loaded user.
			user.getSelectedRoles().clear(); user.addSelectedRoles(roles);
			userManagerObj.releaseConnection();
		}
		return mapping.findForward("Create");
	}
	
	/**
	 * Deletes one user by the userId parameter. DeleteMessage is set only when the DAO reports
	 * success, but the list is refreshed either way.
	 */
	public ActionForward delete(ActionMapping mapping,ActionForm  form,HttpServletRequest request,HttpServletResponse response) 
						throws ServletException,Exception
	{
		User user = (User)form;
		String userId = request.getParameter("userId");
		UserManagerDAO userManagerObj  = new UserManagerDAO();
		boolean delMessage = userManagerObj.deleteUser(userId);
		if(delMessage)
		{
			request.setAttribute("DeleteMessage","Deleted");
		}
		Map users = userManagerObj.getUsers();
		user.setUsers(users);
		userManagerObj.releaseConnection();
		return mapping.getInputForward();
	}
	
	/**
	 * Passes all checked userId values to the DAO in a single call.
	 */
	public ActionForward deleteMultiple(ActionMapping mapping,ActionForm  form,HttpServletRequest request,HttpServletResponse response) 
						throws ServletException,Exception
	{
		User user = (User)form;
		String[] userIds = request.getParameterValues("userId");
		UserManagerDAO userManagerObj = new UserManagerDAO();
		boolean delMessage = userManagerObj.deleteUsers(userIds);
		if(delMessage)
		{
			request.setAttribute("DeleteMessage","Deleted");
		}
		Map users = userManagerObj.getUsers();
		user.setUsers(users);
		userManagerObj.releaseConnection();
		return mapping.getInputForward();
	}
	
	/**
	 * Adds each chosen role name to the user's selected roles, looking up each one through the
	 * role DAO.
	 */
	public ActionForward selectRole(ActionMapping mapping,ActionForm  form,HttpServletRequest request,HttpServletResponse response) 
						throws ServletException,Exception
	{
		User user = (User)form;
		UserManagerDAO userManagerObj = new UserManagerDAO();
		RoleManagerDAO roleManagerObj = new RoleManagerDAO();
		
		ActionErrors errors = new ActionErrors();
		
		String[] sRoles = request.getParameterValues("selectRole");
		// A user name is required before roles can be chosen. Errors are filed under the "role"
		// key for the Roles page.
		if(user.getName().equals(""))
		{
			ActionMessage error = new ActionMessage("errors.userrequired",user.getName());
			errors.add("role",error);
		}
		else if(sRoles == null)
		{
			ActionMessage error = new ActionMessage("errors.rolerequired",user.getName());
			errors.add("role",error);
		}
		else
		{
			for(int i = 0; i < sRoles.length; i++)
			{
				Role role = roleManagerObj.getRole(sRoles[i]);
				// Names with no matching role are skipped without an error.
				if(role != null) user.addSelectedRole(role.getName(),role);
			}
		}
		if(!errors.isEmpty()) addErrors(request,errors); 
		Map roles = roleManagerObj.getRoles();
		request.setAttribute("Roles",roles);
		userManagerObj.releaseConnection();
		roleManagerObj.releaseConnection();
		return mapping.findForward("Roles");
	}
	
	/**
	 * Moves each highlighted role from the selected map into the deleted map. save later uses the
	 * deleted map to work out which roles to remove.
	 */
	public ActionForward deselectRole(ActionMapping mapping,ActionForm  form,HttpServletRequest request,HttpServletResponse response) 
						throws ServletException,Exception
	{
		User user = (User)form;
		RoleManagerDAO roleManagerObj = new RoleManagerDAO();
		String[] selectedRoles = request.getParameterValues("selectedRole");
		if(selectedRoles != null)
		{
			for(int i = 0; i < selectedRoles.length; i++)
			{
				Role role = roleManagerObj.getRole(selectedRoles[i]);
				// Removal is by role name, so each submitted value is first turned into a Role and
				// then into its name.
				user.getSelectedRoles().remove(role.getName());
				user.addDeletedRole(role.getName(),role);
			}
		}
		Map roles = roleManagerObj.getRoles();
		request.setAttribute("Roles",roles);
		roleManagerObj.releaseConnection();
		return mapping.findForward("Roles");
	}
	
	/**
	 * Resets the flags and the assigned roles so the next edit starts clean. The text fields and
	 * the other role maps are left as they are.
	 */
	public ActionForward cancel(ActionMapping mapping,ActionForm  form,HttpServletRequest request,HttpServletResponse response) 
						throws ServletException,Exception
	{
		User user = (User)form;
		user.setUpdate(false);
		user.setSaved(false);
		user.getRoles().clear();
		return mapping.getInputForward();
	} 
	
	/**
	 * Replaces the form's report list with the reports the DAO returns for this user. The
	 * connection is released even if the lookup throws.
	 */
	public ActionForward runnableReport(ActionMapping mapping,ActionForm  form,HttpServletRequest request,HttpServletResponse response) 
						throws ServletException,Exception
	{
		User user = (User)form;
		ReportManagerDAO reportManager = new ReportManagerDAO();
		try
		{
			user.getReports().clear();
			user.addReports(reportManager.getReports(user));
		}
		finally
		{
			reportManager.releaseConnection();
		}
		return mapping.findForward("ReportYouCanRun");
	}
	
	/**
	 * Copies the stored user's values into the form bean.
	 */
	private void swapSetUserValues(User user, User user1)
	{
		user.setUserId(user1.getUserId());
		user.setName(user1.getName());
		user.setUserName(user1.getUserName());
		user.setDescription(user1.getDescription());
		user.setPassword(user1.getPassword());
		// The confirmation is set to the stored password, so save's match check passes unless the
		// user changes either field.
		user.setConfirmPassword(user1.getPassword());
		user.setEmail(user1.getEmail());
		user.setHomeFolder(user1.getHomeFolder());
		// addRoles adds to the existing map, which is why property clears the roles before calling
		// this method.
		user.addRoles(user1.getRoles());
	}
}
