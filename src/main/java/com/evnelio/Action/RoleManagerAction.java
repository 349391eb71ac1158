/*
 * Drives the role administration screens as a Struts DispatchAction: each public method is one
 * dispatch target, picked by the request parameter that the mapping configures. The form bean,
 * cast to Role, carries the role's fields, tab name, button name, and the saved and update flags
 * from one request to the next. Methods that touch the database open their own RoleManagerDAO (and
 * a UserManagerDAO for user lists) and call releaseConnection before returning on the normal path.
 * A typical flow: view lists roles, create or property fills the form, general/parent/child switch
 * tabs, selectParent/deselectParent edit the parent, save writes the role, and
 * users/addUsers/removeUsers/saveUsers edit its membership.
 */
package com.evnelio.Action;

import com.evnelio.DAO.RoleManagerDAO;
import com.evnelio.DAO.UserManagerDAO;
import com.evnelio.adminmanager.Role;
import com.evnelio.adminmanager.User;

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

public class RoleManagerAction extends DispatchAction
{
	/**
	 * Puts the map returned by getRoles into the form for the list page. It resets the tab to
	 * General, so the next form page opened from the list starts on the first tab.
	 */
	public ActionForward view( ActionMapping mapping,
                                     ActionForm actionForm,
                                     HttpServletRequest request,
                                     HttpServletResponse response )
                               throws ServletException, Exception
    {
	    Role role =  (Role)actionForm;
		RoleManagerDAO roleManagerObj = new RoleManagerDAO();

		Map roles = roleManagerObj.getRoles();
		role.setRoles( roles );
		role.setTabName("General");

		roleManagerObj.releaseConnection();
		return mapping.getInputForward();
	}

	/**
	 * Clears the form for a new role: empty id, name and description, no parent, General tab. All
	 * three flags are false, so save takes the insert path rather than the update path, and the
	 * first Apply or OK inserts.
	 */
	public ActionForward create( ActionMapping mapping,
                                     ActionForm actionForm,
                                     HttpServletRequest request,
                                     HttpServletResponse response )
                               throws ServletException, Exception
    {
	    Role role =  (Role)actionForm;
	    role.setRoleId("");
	    role.setName("");
	    role.setDescription("");
	    role.setParent(null);
	    role.setSaved(false);
	    role.setUpdate(false);
	    role.setParentSaved(false);
	    role.setTabName("General");
		return mapping.findForward("Create");
	}

	/**
	 * Only switches the tab, with no database access. The tab name is what save later reads to
	 * decide which page to return after Apply.
	 */
	public ActionForward general( ActionMapping mapping,
                                      ActionForm actionForm,
                                      HttpServletRequest request,
                                      HttpServletResponse response )
                                throws ServletException, Exception
    {
	    Role role =  (Role)actionForm;
	    role.setTabName("General");
		return mapping.findForward("Create");
	}

	/**
	 * Marks the Parent tab active. As with general, save uses this tab name to send Apply back to
	 * the Parent page.
	 */
	public ActionForward parent( ActionMapping mapping,
                                     ActionForm actionForm,
                                     HttpServletRequest request,
                                     HttpServletResponse response )
                               throws ServletException, Exception
    {
	    Role role =  (Role)actionForm;
	    role.setTabName("Parent");
		return mapping.findForward("Parent");
	}

	/**
	 * Replaces the form's children with those stored for the current role id. Clearing first means
	 * the page shows only the children that getChilds returns for this id.
	 */
	public ActionForward child( ActionMapping mapping,
                                    ActionForm actionForm,
                                    HttpServletRequest request,
                                    HttpServletResponse response )
                              throws ServletException, Exception
    {
	    Role role =  (Role)actionForm;
		RoleManagerDAO roleManagerObj = new RoleManagerDAO();
	    role.removeChilds();
	    role.addChilds( roleManagerObj.getChilds( role.getRoleId()));
		roleManagerObj.releaseConnection();
		return mapping.findForward("Child");
	}

	/**
	 * Chooses between update and insert from the form flags, then picks a forward from the tab and
	 * button. Apply stays on the current tab's page. OK reloads the role map and returns to the
	 * list. Every validation error is reported on the Create page, even when the Parent tab was
	 * active.
	 */
	public ActionForward save( ActionMapping mapping,
                                   ActionForm actionForm,
                                   HttpServletRequest request,
                                   HttpServletResponse response )
                             throws ServletException, Exception
    {
	    Role role = (Role)actionForm;
	    RoleManagerDAO roleManagerObj = new RoleManagerDAO();
		// The try/finally releases the DAO connection on every return, including the early returns
		// for validation errors.
		try
		{
		// The duplicate check runs once before any branching, so it is queried in update mode too,
		// where its result is not consulted.
		boolean duplicate = roleManagerObj.checkDuplicateRole(role);
		ActionErrors errors = new ActionErrors();

		// Update mode is set by property, for an existing role. It only requires a non-empty name
		// and calls updateRole, skipping the duplicate check.
		if ( role.getUpdate() == true )
        {
			if ( role.getName().equals("") )
            {
				ActionMessage error = new ActionMessage("errors.rolerequired", role.getName());
				errors.add("role", error);
				this.addErrors(request, errors);
				return mapping.findForward("Create");
			}
			else
            {
				roleManagerObj.updateRole( role );
				// SaveMessage exposes the DAO's message from the insert or update that just ran.
				request.setAttribute("SaveMessage", roleManagerObj.getInsertMessage());
				// Reloaded here because an OK press returns to the list page, which renders this
				// map.
				Map roles = roleManagerObj.getRoles();
				role.setRoles( roles );
				// For example, tab Parent with button Apply returns the Parent page, while tab
				// Parent with any other button returns the list. A tab other than General or
				// Parent falls through to the final return.
				if ( role.getTabName().equals("General") )
                {
					if ( role.getButtonName().equals("Apply") )
						return mapping.findForward("Create");
					else
						return mapping.getInputForward();
				}
				else if ( role.getTabName().equals("Parent") )
                {
					if ( role.getButtonName().equals("Apply") )
						return mapping.findForward("Parent");
					else
						return mapping.getInputForward();
				}
			}
		}

		else if ( role.getTabName().equals("General") )
        {
			// Insert mode on the General tab. Apply keeps the user on the Create page after
			// inserting.
			if ( role.getButtonName().equals("Apply") )
            {
				// Once the role is saved, Apply here only redisplays the form and issues no
				// update; the Parent tab does update in the same case.
				if ( role.getSaved() == true )
					return mapping.findForward("Create");
			    // The name is checked before the duplicate flag, so an empty name always reports
			    // errors.rolerequired, even if it also matches an existing role.
			    if ( role.getName().equals("") )
					{
						ActionMessage error = new ActionMessage("errors.rolerequired", role.getName());
						errors.add("role", error);
						this.addErrors(request, errors);
						return mapping.findForward("Create");
					}
					if ( duplicate == true )
					{
						ActionMessage error = new ActionMessage("errors.duplicaterole", role.getName());
						errors.add("role", error);
						this.addErrors(request, errors);
						return mapping.findForward("Create");
					}

					// Setting saved to true after insertRole stops a second Apply or OK on this
					// form from inserting the same role again.
					roleManagerObj.insertRole( role );
					request.setAttribute("SaveMessage", roleManagerObj.getInsertMessage());
					role.setSaved(true);
				return mapping.findForward("Create");
			}
			else if ( role.getButtonName().equals("OK") )
            {
				// OK on an already saved role skips any write and just returns to the refreshed
				// list.
				if ( role.getSaved() == true )
                {
					Map roles = roleManagerObj.getRoles();
					role.setRoles( roles );
					return mapping.getInputForward();
				}
			    if ( role.getName().equals("") )
				{
					ActionMessage error = new ActionMessage("errors.rolerequired", role.getName());
					errors.add("role", error);
					this.addErrors(request, errors);
					return mapping.findForward("Create");
				}
				if ( duplicate == true )
				{
					ActionMessage error = new ActionMessage("errors.duplicaterole", role.getName());
					errors.add("role", error);
					this.addErrors(request, errors);
					return mapping.findForward("Create");
				}

					// First OK on a new role: insert it, mark it saved, and reload the map so the
					// list page shows the new role.
					roleManagerObj.insertRole( role );
					request.setAttribute("SaveMessage", roleManagerObj.getInsertMessage());
					role.setSaved(true);
				    Map roles = roleManagerObj.getRoles();
				    role.setRoles( roles );
				return mapping.getInputForward();
			}
		}
		else if ( role.getTabName().equals("Parent") )
        {
			// Insert mode on the Parent tab, where the user may have chosen a parent after an
			// earlier save.
			if ( role.getButtonName().equals("Apply") )
            {
				if ( role.getSaved() == true )
                {
					// A role saved earlier from the General tab is updated here, so a parent
					// picked afterwards is written too.
					roleManagerObj.updateRole( role );
					request.setAttribute("SaveMessage", roleManagerObj.getInsertMessage());
					return mapping.findForward("Parent");
				}
				// Validation failures here still return the Create page, not the Parent page.
				if ( role.getName().equals("") )
					{
						ActionMessage error = new ActionMessage("errors.rolerequired", role.getName());
						errors.add("role", error);
						this.addErrors(request, errors);
						return mapping.findForward("Create");
					}
					if ( duplicate == true )
					{
						ActionMessage error = new ActionMessage("errors.duplicaterole", role.getName());
						errors.add("role", error);
						this.addErrors(request, errors);
						return mapping.findForward("Create");
					}

					// A first save made from the Parent tab inserts the role, with whatever parent
					// the form holds, and stays on the Parent page.
					roleManagerObj.insertRole( role );
					request.setAttribute("SaveMessage", roleManagerObj.getInsertMessage());
					role.setSaved(true);
				return mapping.findForward("Parent");
			}
			else if ( role.getButtonName().equals("OK") )
            {
				if ( role.getSaved() == true )
                {
					// OK on a saved role writes the update, then reloads the role map for the list
					// page.
					roleManagerObj.updateRole( role );
					request.setAttribute("SaveMessage", roleManagerObj.getInsertMessage());
					Map roles = roleManagerObj.getRoles();
					role.setRoles( roles );
					return mapping.getInputForward();
				}
			    if ( role.getName().equals("") )
				{
					ActionMessage error = new ActionMessage("errors.rolerequired", role.getName());
					errors.add("role", error);
					this.addErrors(request, errors);
					return mapping.findForward("Create");
				}
				if ( duplicate == true )
				{
					ActionMessage error = new ActionMessage("errors.duplicaterole", role.getName());
					errors.add("role", error);
					this.addErrors(request, errors);
					return mapping.findForward("Create");
				}

					roleManagerObj.insertRole( role );
					request.setAttribute("SaveMessage", roleManagerObj.getInsertMessage());
					role.setSaved(true);

				Map roles = roleManagerObj.getRoles();
				role.setRoles( roles );
				return mapping.getInputForward();
			}
		}

		// Reached in insert mode when the button is neither Apply nor OK, or the tab is neither
		// General nor Parent, and in update mode for an unknown tab.
		return mapping.getInputForward();
		}
		finally
		{
			roleManagerObj.releaseConnection();
		}
	}

	/**
	 * Sets the form's parent to the role whose id is in selectParent. Errors are
	 * errors.rolerequired when the form has no name, and errors.selfparent when the chosen role's
	 * name equals the form's own. The Parent page is always returned.
	 */
	public ActionForward selectParent( ActionMapping mapping,
                                           ActionForm actionForm,
                                           HttpServletRequest request,
                                           HttpServletResponse response )
                                     throws ServletException, Exception
    {
	    Role role =  (Role)actionForm;
	    RoleManagerDAO roleManagerObj = new RoleManagerDAO();
	    ActionErrors errors = new ActionErrors();

	    // This tests for null only, unlike save, which tests for an empty name.
	    if ( role.getName() == null )
        {
			ActionMessage error = new ActionMessage("errors.rolerequired", role.getName());
			errors.add("role", error);
        }
        else
        {
			Role parent = roleManagerObj.getRole( role.getSelectParent() );
			// An id that getRole resolves to null leaves the current parent unchanged and adds no
			// error.
			if ( parent != null )
            {
				// Self-parenting is detected by name, not id. For example, a form named "Admin"
				// selecting a role named "Admin" gets errors.selfparent.
				if ( role.getName().equals(parent.getName()) )
                {
					ActionMessage error = new ActionMessage("errors.selfparent", role.getName());
					errors.add("role", error);
				}
				else
                {
					role.setParent( parent);
				}
			}
		}

		if ( !errors.isEmpty() )
			this.addErrors(request, errors);

		roleManagerObj.releaseConnection();
		return mapping.findForward("Parent");
	}

	public ActionForward deselectParent( ActionMapping mapping,
                                             ActionForm actionForm,
                                             HttpServletRequest request,
                                             HttpServletResponse response )
                                       throws ServletException, Exception
    {
	    Role role = (Role)actionForm;
		ActionErrors errors = new ActionErrors();
	    // Records the currently selected parent as the removed one before clearing it. No database
	    // call happens here, so the change lives only in the form.
	    role.setRemovedParent(role.getSelectedParent());
		role.setParent(null);
		return mapping.findForward("Parent");
	}

	/**
	 * Deletes the single role id given in the roleId parameter. DeleteMessage is set to "Deleted"
	 * only when deleteRole returns true, and the list is reloaded either way.
	 */
	public ActionForward delete( ActionMapping mapping,
                                     ActionForm actionForm,
                                     HttpServletRequest request,
                                     HttpServletResponse response )
                               throws ServletException, Exception
    {
		Role role =  (Role)actionForm;
		String roleId = request.getParameter("roleId");
		RoleManagerDAO roleManagerObj = new RoleManagerDAO();
		boolean delMessage = roleManagerObj.deleteRole(roleId);
		if ( delMessage == true )
			request.setAttribute("DeleteMessage","Deleted");
		Map roles = roleManagerObj.getRoles();
		role.setRoles( roles );
		roleManagerObj.releaseConnection();
		roleManagerObj = null;
		return mapping.getInputForward();
	}

	/**
	 * Same as delete, but passes every roleId value, as sent by a multi-select list. If none is
	 * present, getParameterValues yields null and that null is passed to deleteRoles.
	 */
	public ActionForward deleteMultiple( ActionMapping mapping,
                                             ActionForm actionForm,
                                             HttpServletRequest request,
                                             HttpServletResponse response )
                                       throws ServletException, Exception
    {
		Role role =  (Role)actionForm;
		String roleId[] =  request.getParameterValues("roleId");
		RoleManagerDAO roleManagerObj = new RoleManagerDAO();
		boolean delMessage = roleManagerObj.deleteRoles(roleId);
		if ( delMessage == true )
			request.setAttribute("DeleteMessage","Deleted");
		Map roles = roleManagerObj.getRoles();
		role.setRoles( roles );
		roleManagerObj.releaseConnection();
		roleManagerObj = null;
		return mapping.getInputForward();
	}

	/**
	 * Loads a stored role into the form for editing. Update is set to true so save takes the
	 * update branch; saved is false and the tab is General.
	 */
	public ActionForward property( ActionMapping mapping,
                                       ActionForm actionForm,
                                       HttpServletRequest request,
                                       HttpServletResponse response )
                                 throws ServletException, Exception
    {
	    Role role = (Role)actionForm;
		String roleId = request.getParameter("roleId");
		RoleManagerDAO roleManagerObj = new RoleManagerDAO();
		Role role1 = roleManagerObj.getRole( roleId );
		role.setRoleId( role1.getRoleId());
		role.setName( role1.getName());
		role.setDescription( role1.getDescription());
		// The parent from the loaded role is cast to Role before it is put on the form.
		role.setParent((Role)role1.getParent());
		role.setUpdate(true);
		role.setSaved(false);
		role.setTabName("General");
		roleManagerObj.releaseConnection();
		return mapping.findForward("Create");
	}

	/**
	 * Opens the membership page from a clean state: both the current-user collection and the
	 * deleted-user collection are emptied first. With a roleId parameter, the role's id, name and
	 * stored users are loaded; without one, the form keeps its id and name with no users.
	 */
	public ActionForward users( ActionMapping mapping,
                                    ActionForm actionForm,
                                    HttpServletRequest request,
                                    HttpServletResponse response )
                              throws ServletException, Exception
    {
	    Role role = (Role)actionForm;
		role.getUsers().clear();
		role.removeDeletedUsers();
		String roleId = request.getParameter("roleId");
		RoleManagerDAO roleManagerObj = new RoleManagerDAO();
		UserManagerDAO userManagerObj = new UserManagerDAO();

		if ( roleId != null )
        {
			Role role1 = roleManagerObj.getRole( roleId );
			role.setRoleId( role1.getRoleId());
			role.setName( role1.getName());
			role.addUsers(roleManagerObj.getUsers( roleId));
		}

		// Users holds the full user list that the page offers for selection, and it is set on
		// every path.
		request.setAttribute("Users", userManagerObj.getUsers());
		roleManagerObj.releaseConnection();
		userManagerObj.releaseConnection();
		return mapping.findForward("Users");
	}

	/**
	 * Adds each user id posted as selectUser to the form's user collection. Changes stay in the
	 * form until saveUsers writes them.
	 */
	public ActionForward addUsers( ActionMapping mapping,
                                       ActionForm actionForm,
                                       HttpServletRequest request,
                                       HttpServletResponse response )
                                 throws ServletException, Exception
    {
	    Role role = (Role)actionForm;
		String userIds[] = request.getParameterValues("selectUser");
		UserManagerDAO userManagerObj = new UserManagerDAO();

		if ( userIds != null )
        {
			for(int i=0; i < userIds.length; i++ )
            {
				User user = userManagerObj.getUser(userIds[i]);
				// Users are keyed by name, which is why removeUsers receives names rather than
				// ids.
				role.addUser( user.getName(), user);
			}
		}

		request.setAttribute("Users", userManagerObj.getUsers());
		userManagerObj.releaseConnection();
		return mapping.findForward("Users");
	}

	/**
	 * Removes each user name posted as selectedUser from the form and keeps that user in the
	 * form's deleted-user collection instead of simply dropping it.
	 */
	public ActionForward removeUsers( ActionMapping mapping,
                                          ActionForm actionForm,
                                          HttpServletRequest request,
                                          HttpServletResponse response )
                                    throws ServletException, Exception
    {
	    Role role = (Role)actionForm;
		UserManagerDAO userManagerObj = new UserManagerDAO();

		String userNames[] = request.getParameterValues("selectedUser");

		if ( userNames != null )
        {
			for( int i=0; i < userNames.length; i++ )
            {
				// The user object is fetched before its entry is removed, so it can still be
				// recorded as deleted.
				User user = (User)role.getUser( userNames[i]);
				role.getUsers().remove(userNames[i]);
				role.addDeletedUser( user.getName(), user);
			}
		}

		// The full user list is set again because the Users page is redisplayed.
		request.setAttribute("Users", userManagerObj.getUsers());
		userManagerObj.releaseConnection();

		return mapping.findForward("Users");
	}

	/**
	 * Writes the form's membership through updateUsers whatever the button. Apply stays on the
	 * Users page with a SaveMessage; any other button returns to the list without a message and
	 * without reloading roles.
	 */
	public ActionForward saveUsers( ActionMapping mapping,
                                        ActionForm actionForm,
                                        HttpServletRequest request,
                                        HttpServletResponse response )
                                  throws ServletException, Exception
    {
	    Role role = (Role)actionForm;
		RoleManagerDAO roleManagerObj = new RoleManagerDAO();
		UserManagerDAO userManagerObj = new UserManagerDAO();

		if ( role.getButtonName().equals("Apply") )
        {
			roleManagerObj.updateUsers( role );
			request.setAttribute("SaveMessage", roleManagerObj.getInsertMessage());
			request.setAttribute("Users", userManagerObj.getUsers());
			roleManagerObj.releaseConnection();
			userManagerObj.releaseConnection();
			return mapping.findForward("Users");
		}
		else
        {
			roleManagerObj.updateUsers( role );
			request.setAttribute("Users", userManagerObj.getUsers());
			roleManagerObj.releaseConnection();
			userManagerObj.releaseConnection();
			return mapping.getInputForward();
		}
	}

	/**
	 * Shows the Create page with the form as it stands, with no database access.
	 */
	public ActionForward update( ActionMapping mapping,
                                     ActionForm actionForm,
                                     HttpServletRequest request,
                                     HttpServletResponse response )
                               throws ServletException, Exception
    {
	    Role role = (Role)actionForm;
		return mapping.findForward("Create");
	}

	/**
	 * Returns to the list page with no write and no reload of the role map.
	 */
	public ActionForward cancel( ActionMapping mapping,
                                     ActionForm actionForm,
                                     HttpServletRequest request,
                                     HttpServletResponse response )
                               throws ServletException, Exception
    {
	    Role role = (Role)actionForm;
		return mapping.getInputForward();
	}
}
