/*
 * Reads and writes roles for a reporting tool: role rows in RT_ROLE_M, parent links in
 * ROLE_PARENT_DETAIL and user assignments in USER_ROLE_DETAIL. Every method shares the single
 * connection field: it opens one lazily when the field is null, and many methods close it again
 * with releaseConnection when they finish. Helpers such as checkDuplicateRole and getRoleId leave
 * the connection open, so insertRole can keep using it across its steps. Most methods catch
 * exceptions, print them and return an empty or default value. getChildRoles walks the
 * parent/child tree recursively and turns role codes of the form PREFIX:value into an SQL filter
 * string.
 */
package com.evnelio.DAO;

import com.ZalleLio.cConnection;
import com.ZalleLio.gen.ReportFieldInfo;
import com.evnelio.adminmanager.Role;
import com.evnelio.adminmanager.User;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class RoleManagerDAO {
	/**
	 * Outcome text for the caller, read through getInsertMessage. Only the setter changes it, so
	 * after a call that writes nothing it still holds the last message, or "Not saved" on a fresh
	 * instance.
	 */
	private String insertMessage = "Not saved";
	/**
	 * Shared by every query method. A null value means the next method call opens a new
	 * connection, so one instance should not be used by two callers at once.
	 */
	private Connection connection = null;

	/**
	 * Overwrites the field without closing any earlier connection. The methods below only call
	 * this when the field is null.
	 */
	public Connection makeConnection() {
		cConnection cconnObj = new cConnection();
		connection = cconnObj.getReportToolConnection();
		return connection;
	}

	/**
	 * The field is set to null even when close fails, so the next call always opens a fresh
	 * connection rather than reusing a broken one.
	 */
	public void releaseConnection() {
		try {
			if (connection != null)
				connection.close();
		} catch (SQLException sqle) {
			System.out.println("Exception while closing connection " + sqle);
		}
		connection = null;
	}

	public void setInsertMessage(String insertMessage) {
		this.insertMessage = insertMessage;
	}

	public String getInsertMessage() {
		return insertMessage;
	}

	/**
	 * The map is a TreeMap keyed by the ROLE_ID string, so iteration follows string order of the
	 * ids, not the SQL ORDER BY; ids "10" and "9" come out as "10", "9". The name holds ROLECODE
	 * and roleName holds RoleName_0. On error the roles read so far are returned.
	 */
	public Map getRoles() {
		Map roles = new TreeMap();
		try {
			if (connection == null) {
				makeConnection();
			}
			String query = "SELECT ROLE_ID, ROLECODE, Description_0,"
					+ "RoleName_0 FROM RT_ROLE_M ORDER BY ROLECODE";
			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			ResultSet rs = preparedStatement.executeQuery();

			while (rs.next()) {
				Role role = new Role();
				role.setRoleId(rs.getString(1));
				role.setName(rs.getString(2));
				role.setDescription(rs.getString(3));
				role.setRoleName(rs.getString(4));
				roles.put(role.getRoleId(), role);
			}
			preparedStatement.close();
			releaseConnection();
		} catch (Exception ex) {
			System.out
					.println("Exception thrown in RoleManagerDAO while getting roles "
							+ ex);
		}
		return roles;
	}
	
	/**
	 * Returns only the roles linked to userId through user_role_detail. ROLECODE is copied into
	 * both roleCode and name, and roleName is left unset, unlike the no-argument overload.
	 */
	public Map getRoles(String userId) {
		Map roles = new TreeMap();
		try {
			if (connection == null) {
				makeConnection();
			}
			String query = "SELECT t1.ROLE_ID, t1.ROLECODE, t1.Description_0 FROM rt_role_m t1, user_role_detail t2 where t2.userid=? and t1.role_id=t2.roleid ORDER BY t1.ROLECODE";
			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			preparedStatement.setString(1, userId);
			ResultSet rs = preparedStatement.executeQuery();

			while (rs.next()) {
				Role role = new Role();
				role.setRoleId(rs.getString(1));
				role.setRoleCode(rs.getString(2));
				role.setName(rs.getString(2));
				role.setDescription(rs.getString(3));
				roles.put(role.getRoleId(), role);
			}
			preparedStatement.close();
			releaseConnection();
		} catch (Exception ex) {
			System.out
					.println("Exception thrown in RoleManagerDAO while getting roles "
							+ ex);
		}
		return roles;
	}

	/**
	 * The left join keeps a role that has no parent, with null parent columns. The subquery
	 * supplies the parent's code as ParentName. The result is null if no row matches or a query
	 * fails.
	 */
	public Role getRole(String roleId) {
		Role role = null;
		try {
			if (connection == null) {
				makeConnection();
			}
			String query = "Select RL.Role_ID,RL.RoleCode,RL.Description_0, "
					+ "RLD.ParentId,(Select RoleCode From RT_ROLE_M "
					+ "Where Role_Id=RLD.ParentId) As ParentName "
					+ " ,rl.rolename_0 From RT_ROLE_M As RL "
					+ "Left Join Role_Parent_Detail As RLD On RL.Role_ID=RLD.RoleId "
					+ " where RL.Role_ID=?";

			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			preparedStatement.setString(1, roleId);
			ResultSet rs = preparedStatement.executeQuery();

			// If the role has several parent rows, each row replaces role, so the last row read
			// wins.
			while (rs.next()) {
				role = new Role();
				role.setRoleId(rs.getString("Role_ID"));
				role.setName(rs.getString("RoleCode"));
				role.setDescription(rs.getString("Description_0"));
				// Column 6 is rl.rolename_0. Columns 4 and 5 are the parent id and the parent
				// code.
				role.setRoleName(rs.getString(6));
				String parentId = rs.getString(4);
				if (parentId != null) {
					Role parent = new Role();
					parent.setRoleId(parentId);
					parent.setName(rs.getString(5));
					role.setParent(parent);
				}
			}
			rs.close();
			preparedStatement.close();
			releaseConnection();
		} catch (Exception ex) {
			System.out
					.println("Exception thrown in RoleManagerDAO while getting role "
							+ ex);
		}
		return role;
	}

	
	/**
	 * Maps the row the cursor is on now and does not move the cursor. The row must have Role_ID,
	 * RoleCode and Description_0 columns. Because the Role is created before the reads, a failed
	 * read returns a partly filled Role, not null.
	 */
	public Role getRole(ResultSet rs) {
		Role role = null;
		try {
			role = new Role();
			role.setRoleId(rs.getString("Role_ID"));
			role.setName(rs.getString("RoleCode"));
			role.setRoleCode(rs.getString("RoleCode"));
			role.setDescription(rs.getString("Description_0"));
			
		} catch (Exception ex) {
			System.out.println("Exception thrown in RoleManagerDAO while getting role "+ ex);
		}
		return role;
	}

	/**
	 * Direct children only, keyed by role code, so children with the same code overwrite each
	 * other. The connection is left in the field for later calls to reuse.
	 */
	public Map getChilds(String roleId) {
		Map childs = new TreeMap();
		try {
			if (connection == null) {
				makeConnection();
			}
			String query = "Select RL.Role_ID,RL.RoleCode,RL.Description_0 From RT_Role_M As RL, Role_Parent_Detail As RLD"
					+ " where RL.Role_Id=RLD.RoleId and RLD.ParentId=?";
			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			preparedStatement.setString(1, roleId);
			ResultSet rs = preparedStatement.executeQuery();

			while (rs.next()) {
				Role child = getRole(rs);
				childs.put(child.getName(), child);
			}
		} catch (Exception ex) {
			System.out
					.println("Exception thrown in RoleManagerDAO while getting child roles "
							+ ex);
		}
		return childs;
	}

	// Recursively builds an SQL filter condition from the child roles of the given role
	public String getChildRoles(Role parentRole, ReportFieldInfo fi,int test) {
		ResultSet rs = null;		
		ArrayList rolePrefixesArray=fi.getRolePrefixes();
		// Read as triples: a prefix such as "BR:" at index k, the field name at k+1 and its type
		// at k+2. Membership is checked against getRolePrefixes, but positions come from this
		// list.
		ArrayList rolePrefixesList=fi.getRolePrefixesMappedToDerbyFeildName();
		System.out
		.println("roleManagerDao-->getRolePrefixesMappedToDerbyFieldName ->"+rolePrefixesList.toString());
		
		String finalString="";
		String roleString="";
		boolean gotRoles=false;
		
		try {
			if (connection == null) {
				makeConnection();
			}
			String query = "Select RL.Role_ID,RL.RoleCode,RL.Description_0  From RT_Role_M As RL, Role_Parent_Detail As RLD  where "+
				 "RL.Role_Id=RLD.RoleId  and RLD.ParentId=?";
			
			
			System.out.println("RoleManagerDao-->getChildRoles :"+query);
			PreparedStatement st = connection.prepareStatement(query,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			st.setString(1, parentRole.getRoleId());
			rs = st.executeQuery();
			rs.getMetaData();
			     
			ArrayList orStringList=new ArrayList();
			
			while(rs.next())
			{
				String roleCode = rs.getString("RoleCode");
		  rs.getInt("role_id");
		  Role newRole = new Role();
		  newRole.setRoleId(rs.getString("role_id"));
		  newRole.setRoleCode(rs.getString("RoleCode"));
		
		 // Recursing here keeps the child's subtree result, which replaces the child's own field
		 // term below whenever it is not empty.
		 String childRolesString = getChildRoles(newRole,fi,test);
		 String [] arr=roleCode.split(":");
		 // The prefix is compared with its trailing colon and is case-sensitive, unlike the "desg"
		 // check on the parent further down.
		 String tempSpStr=arr[0].trim()+":";
		 
		 if(rolePrefixesArray.contains(tempSpStr)){ //prefix is mapped to a field
			 gotRoles=true; int k=rolePrefixesList.indexOf(tempSpStr);
			 String arryStr=(String)rolePrefixesList.get(k+1);
			 String arryStrType=(String)rolePrefixesList.get(k+2);
			 roleCode=arryStr;
		  // The simple term is used only when the child's recursive call returned "". Example: a
		  // leaf "desg:mgr" returns "" from its own call, so if "desg:" maps to DESIGNATION of
		  // type Text, the term is DESIGNATION = 'mgr'. Text and Date values are quoted. Other
		  // types are written bare, and the value is not uppercased.
		  if (childRolesString.equals("")) 
			{ 
			  if(arryStrType.equals("Text") || arryStrType.equals("Date") )
				  roleCode = roleCode+" = "+"'"+arr[1]+"'";
			  else
			  roleCode = roleCode+" = "+arr[1];
			} 
		  else 
			{
			 roleCode = childRolesString;
			}
		  if (!roleCode.equals("") && roleCode.length() > 0)
		 orStringList.add(roleCode);
		 }else{ if (!childRolesString.equals("") && childRolesString.length() > 0)
			 orStringList.add(childRolesString);}
		
			}
			
			// Example: children "desg:mgr" and "desg:clerk" give "DESIGNATION = 'mgr' or
			// DESIGNATION = 'clerk'".
			for(int k=0;k< orStringList.size();k++)roleString +=(k>0?" or ":"")+orStringList.get(k);			
		
			rs.close();
			st.close();
			String roleStr = parentRole.getRoleCode();
			// role codes have the form PREFIX:value
			if (! roleStr.contains(":")) return roleString;
		
			String [] arr1=roleStr.split(":");
			System.out.println("2roleprefixmap-------------------"+rolePrefixesList.toString()+" "+rolePrefixesArray);
			String tempStr="";boolean check=true;
			 // A "desg" parent adds no condition of its own and passes the child terms through
			 // unwrapped. A parent whose prefix is neither "desg" nor mapped falls through both
			 // branches and returns "", dropping its child terms.
			 if(arr1[0].equalsIgnoreCase("desg")) {
				 if(!roleString.equals("")) finalString+=roleString;
			 }
		  else	 if(rolePrefixesArray.contains(arr1[0].trim()+":" ) ){ int k=rolePrefixesList.indexOf(arr1[0].trim()+":");
		  String arryStr=(String)rolePrefixesList.get(k+1);
		  String arryStrType=(String)rolePrefixesList.get(k+2);
		   tempStr=arryStr;
			  	// Continuing the example, parent "REG:north" with "REG:" mapped to REGION of type
			  	// Text gives "   and   (REGION='NORTH' and (DESIGNATION = 'mgr' or DESIGNATION =
			  	// 'clerk'))". The parent's value is uppercased, unlike child values.
			  	finalString+="   and   ";
		  		if(arryStrType.equals("Text") || arryStrType.equals("Date") ){
			  tempStr +="="+"'"+arr1[1].toUpperCase()+"'";}
			  else
			  	 tempStr +="="+arr1[1].toUpperCase(); 
			
			  tempStr ="("+ tempStr; 
			  finalString+=tempStr;	
			  if(!roleString.equals("")) finalString+=" and"+" ("+roleString+")";
			  finalString+=")";
			  System.out.println("finalRoleString-->"+finalString);
		  } 	 
		} catch (Exception ex) {
			// A code that matches a prefix but has no value part after the colon throws here, and
			// this level then returns "".
			System.out.println("Exception thrown in RoleManagerDAO while getting role "+ ex);			
			ex.printStackTrace();
		}
		System.out.println("finalRoleString Before Return-->"+finalString);
		return finalString;
	}

	/**
	 * Looks up by role name as ROLECODE. The last matching row wins, and "" is returned when
	 * nothing matches. It leaves the connection open, which lets insertRole go on using it.
	 */
	public String getRoleId(Role role) {
		String roleId = "";
		ResultSet rs = null;
		try {
			if (connection == null) {
				makeConnection();
			}
			String query = "SELECT ROLE_ID FROM RT_ROLE_M " + "WHERE ROLECODE=?";

			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			preparedStatement.setString(1, role.getName());
			rs = preparedStatement.executeQuery();

			while (rs.next()) {
				roleId = rs.getString(1);
			}
		} catch (Exception ex) {
			System.out
					.println("Exception thrown in RoleManagerDAO while getting role id "
							+ ex);
		}
		return roleId;
	}
	
	/**
	 * Looks up by ROLE_ID. The local named roleId holds the code, and "" means not found.
	 */
	public String getRoleCode(Role role) {
		String roleId = "";
		ResultSet rs = null;
		try {
			if (connection == null) {
				makeConnection();
			}
			String query = "SELECT RoleCode FROM RT_ROLE_M " + "WHERE Role_id=?";

			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			preparedStatement.setString(1, role.getRoleId());
			rs = preparedStatement.executeQuery();

			while (rs.next()) {
				roleId = rs.getString(1);
			}
		} catch (Exception ex) {
			System.out
					.println("Exception thrown in RoleManagerDAO while getting role id "
							+ ex);
		}
		return roleId;
	}

	/**
	 * The role name is stored as ROLECODE and in both RoleName columns. The description goes into
	 * both Description columns, and EffectiveDate is set to today. Only SQLException is caught, so
	 * other exceptions reach the caller, but the finally block still releases the connection.
	 */
	public void insertRole(Role role) throws Exception {
		String query = "";
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		try {
			if (connection == null) {
				makeConnection();
			}
			if (!role.getSaved()) {
				query = "INSERT INTO RT_ROLE_M(ROLECODE,RoleName_0,RoleName_1,Description_0,Description_1,EffectiveDate) "
						+ "VALUES(?,?,?,?,?,?)";
				preparedStatement = connection.prepareStatement(query);

				// A duplicate code skips the insert without changing insertMessage. The parent
				// link below is still written, using the id of the existing row.
				if (!checkDuplicateRole(role)) {
					preparedStatement.setString(1, role.getName());
					preparedStatement.setString(2, role.getName());
					preparedStatement.setString(3, role.getName());
					preparedStatement.setString(4, role.getDescription());
					preparedStatement.setString(5, role.getDescription());
					preparedStatement.setDate(6, new java.sql.Date(System
							.currentTimeMillis()));
					int count = preparedStatement.executeUpdate();

					if (count != 0) {
						setInsertMessage("Role saved");
						// Reads the id the database assigned to the new row, looked up by the code
						// that was just written.
						role.setRoleId(getRoleId(role));
					}
				}
			}

			Role parent = (Role) role.getParent();
			// needs to be inserted into Parent table
			if (parent != null) {
				// Runs even when no row was inserted, so a role that was already saved or is a
				// duplicate still gets its id from the database before the link row is written.
				query = "SELECT Role_Id FROM RT_Role_M where RoleCode=?";
				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, role.getName());
				rs = preparedStatement.executeQuery();
				if (rs.next()) {
					role.setRoleId(rs.getString("Role_Id"));
				}

				query = "INSERT INTO ROLE_PARENT_DETAIL(ROLEID, PARENTID) VALUES(?,?)";
				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, role.getRoleId());
				preparedStatement.setString(2, parent.getRoleId());
				int parentCount = preparedStatement.executeUpdate();

				if (parentCount != 0) {
					setInsertMessage("Role inserted");
				}
			}
		} catch (SQLException e) {
			System.out
					.println("Exception thrown in RoleManagerDAO while inserting role "
							+ e);
		}  finally {
			try {
				if (preparedStatement != null)
					preparedStatement.close();
				if (rs != null)
					rs.close();
				releaseConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Rewrites the name and description columns by ROLE_ID, removes one parent link if asked, then
	 * updates or inserts the current parent link. Each step that changes rows sets insertMessage,
	 * and later steps overwrite earlier messages.
	 */
	public void updateRole(Role role) {
		try {
			if (connection == null) {
				makeConnection();
			}
			String query = "UPDATE RT_ROLE_M SET ROLECODE=?,RoleName_0=?,RoleName_1=?"
					+ ", Description_0=?,Description_1=?" + " WHERE ROLE_ID=?";

			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			preparedStatement.setString(1, role.getName());
			preparedStatement.setString(2, role.getName());
			preparedStatement.setString(3, role.getName());
			preparedStatement.setString(4, role.getDescription());
			preparedStatement.setString(5, role.getDescription());
			preparedStatement.setString(6, role.getRoleId());
			int count = preparedStatement.executeUpdate();
			preparedStatement.close();

			if (count != 0) {
				setInsertMessage("Role updated");
			}

			String removedParent = role.getRemovedParent();

			// Runs before the parent upsert, so a role moved to a new parent loses the old link
			// first.
			if (removedParent != null) {
				query = "DELETE FROM ROLE_PARENT_DETAIL WHERE PARENTID=? AND ROLEID=?";
				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, removedParent);
				preparedStatement.setString(2, role.getRoleId());
				int removedCount = preparedStatement.executeUpdate();
				preparedStatement.close();

				if (removedCount != 0) {
					setInsertMessage("Role updated");
				}
			}

			Role parent = (Role) role.getParent();
			if (parent != null) {
				// A role holds at most one link row here: an existing link is re-pointed with
				// UPDATE and a new one is created with INSERT.
				query = "SELECT RoleId FROM ROLE_PARENT_DETAIL WHERE ROLEID=?";
				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, role.getRoleId());
				ResultSet rs = preparedStatement.executeQuery();
				boolean exists = rs.next();
				rs.close();
				preparedStatement.close();

				if (exists) {
					query = "UPDATE ROLE_PARENT_DETAIL SET PARENTID=? WHERE ROLEID=?";
					preparedStatement = connection.prepareStatement(query);
					preparedStatement.setString(1, parent.getRoleId());
					preparedStatement.setString(2, role.getRoleId());
					int updateCount = preparedStatement.executeUpdate();

					preparedStatement.close();
					if (updateCount != 0) {
						setInsertMessage("Role updated");
					}
				} else {
					query = "INSERT INTO ROLE_PARENT_DETAIL(ROLEID, PARENTID) VALUES(?,?)";
					preparedStatement = connection.prepareStatement(query);
					preparedStatement.setString(1, role.getRoleId());
					preparedStatement.setString(2, parent.getRoleId());
					int insertCount = preparedStatement.executeUpdate();

					preparedStatement.close();
					if (insertCount != 0) {
						setInsertMessage("Role inserted");
					}
				}
			}
		} catch (SQLException e) {
			System.out
					.println("Exception thrown in RoleManagerDAO while updating role "
							+ e);
		} finally {
			releaseConnection();
		}
	}

	/**
	 * Compares by role name against ROLECODE. A failed query reports false, meaning not a
	 * duplicate. The connection is kept open for the caller.
	 */
	public boolean checkDuplicateRole(Role role) {
		boolean duplicate = false;
		try {
			if (connection == null) {
				makeConnection();
			}
			String query = "SELECT ROLECODE FROM RT_ROLE_M "
					+ "WHERE ROLECODE=?";

			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			preparedStatement.setString(1, role.getName());
			ResultSet rs = preparedStatement.executeQuery();

			if (rs.next()) {
				duplicate = true;
			}
		} catch (SQLException ex) {
			System.out
					.println("Exception thrown in RoleManagerDAO while checking duplicate role "
							+ ex);
		}
		return duplicate;
	}

	/**
	 * All deletes for all ids run in one transaction. Assignment and parent-link rows for a role
	 * are removed before its RT_ROLE_M row. The result is true if any statement removed a row, and
	 * false after a rollback.
	 */
	public boolean deleteRoles(String[] roleIds) {
		boolean delMessage = false;
		boolean autoCommit = true;
		try {
			if (connection == null) {
				makeConnection();
			}
			autoCommit = connection.getAutoCommit();
			connection.setAutoCommit(false);
			for (int i = 0; i < roleIds.length; i++) {
				String query = "DELETE FROM USER_ROLE_DETAIL WHERE ROLEID=?";
				PreparedStatement preparedStatement = connection
						.prepareStatement(query);
				preparedStatement.setString(1, roleIds[i]);
				int count = preparedStatement.executeUpdate();
				if (count != 0) {
					delMessage = true;
				}
				preparedStatement.close();

				query = "DELETE FROM ROLE_PARENT_DETAIL WHERE ROLEID=?";
				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, roleIds[i]);
				int anotherCount = preparedStatement.executeUpdate();
				if (anotherCount != 0) {
					delMessage = true;
				}
				preparedStatement.close();

				query = "DELETE FROM RT_ROLE_M WHERE ROLE_ID=?";
				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, roleIds[i]);
				int anotherCount1 = preparedStatement.executeUpdate();
				if (anotherCount1 != 0) {
					delMessage = true;
				}
				preparedStatement.close();
			}
			connection.commit();
		} catch (SQLException ex) {
			System.out
					.println("Exception thrown in RoleManagerDAO while deleting roles "
							+ ex);
			delMessage = false;
			try {
				connection.rollback();
			} catch (SQLException rbe) {
				System.out.println("Exception while rolling back role deletion " + rbe);
			}
		} finally {
			// Restores the auto-commit mode the connection had before, so the change does not
			// carry over to the next user of the connection.
			try {
				if (connection != null)
					connection.setAutoCommit(autoCommit);
			} catch (SQLException ace) {
				System.out.println("Exception while restoring auto commit " + ace);
			}
			releaseConnection();
		}
		return delMessage;
	}

	/**
	 * The same three deletes for one id, run under whatever auto-commit mode the connection has,
	 * without an explicit commit or rollback. If a later delete fails, the earlier ones stay in
	 * effect under auto-commit. The connection is not released.
	 */
	public boolean deleteRole(String roleId) {
		boolean delMessage = false;
		try {
			if (connection == null) {
				makeConnection();
			}
		
				String query = "DELETE FROM USER_ROLE_DETAIL WHERE ROLEID=?";
				PreparedStatement preparedStatement = connection
						.prepareStatement(query);
				preparedStatement.setString(1, roleId);
				int count = preparedStatement.executeUpdate();
				if (count != 0) {
					delMessage = true;
				}
				preparedStatement.close();

				query = "DELETE FROM ROLE_PARENT_DETAIL WHERE ROLEID=?";
				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, roleId);
				int anotherCount = preparedStatement.executeUpdate();
				if (anotherCount != 0) {
					delMessage = true;
				}
				preparedStatement.close();

				query = "DELETE FROM RT_ROLE_M WHERE ROLE_ID=?";
				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, roleId);
				int anotherCount1 = preparedStatement.executeUpdate();
				if (anotherCount1 != 0) {
					delMessage = true;
				}
				preparedStatement.close();
				
		} catch (SQLException ex) {
			System.out
					.println("Exception thrown in RoleManagerDAO while deleting roles "
							+ ex);
		}
		return delMessage;
	}

	/**
	 * Keyed by LoginId, so users with the same login collapse into one entry. An unknown roleId
	 * gives an empty map.
	 */
	public Map getUsers(String roleId) {
		Map users = new TreeMap();
		try {
			if (connection == null) {
				makeConnection();
			}

			String query = "select USR.UserId, USR.LoginId, RL.rolecode from "
					+ "RT_USERS_M as USR, rt_Role_m as RL, user_role_detail as URD"
					+ " where URD.userid=USR.UserId AND URD.roleid=RL.role_id "
					+ "AND URD.roleid=?";

			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			preparedStatement.setString(1, roleId);
			ResultSet rs = preparedStatement.executeQuery();

			while (rs.next()) {
				User user = new User();
				user.setUserId(rs.getString("UserId"));
				user.setName(rs.getString("LoginId"));
				users.put(user.getName(), user);
			}
		} catch (Exception ex) {
			System.out
					.println("Exception thrown in RoleManagerDAO while getting roles "
							+ ex);
		}
		return users;
	}

	/**
	 * Removes the link rows for users in getDeletedUsers first, then makes sure each user in
	 * getUsers has a link row. A user found in both maps ends up linked.
	 */
	public void updateUsers(Role role) {
		try {
			if (connection == null) {
				makeConnection();
			}

			PreparedStatement preparedStatement = null;
			String query = null;
			ResultSet rs = null;
			Map delOptions = role.getDeletedUsers();
			if (delOptions.size() > 0) {
				Iterator delIterator = delOptions.keySet().iterator();
				while (delIterator.hasNext()) {
					User user = (User) delOptions.get(delIterator.next());
					query = "Delete from User_Role_Detail where UserId=? AND RoleId=?";
					preparedStatement = connection.prepareStatement(query);
					preparedStatement.setString(1, user.getUserId());
					preparedStatement.setString(2, role.getRoleId());
					int deleteCount = preparedStatement.executeUpdate();
					if (deleteCount > 0) {
						setInsertMessage("Role updated");
					}
				}
			}

			Map users = role.getUsers();
			if (users.size() > 0) {
				Iterator userIterator = users.keySet().iterator();
				while (userIterator.hasNext()) {
					User user = (User) users.get(userIterator.next());
					query = "Select UserId from User_Role_Detail Where UserId=? AND RoleId=?";
					preparedStatement = connection.prepareStatement(query);
					preparedStatement.setString(1, user.getUserId());
					preparedStatement.setString(2, role.getRoleId());
					rs = preparedStatement.executeQuery();
					boolean exists = rs.next();
					rs.close();
					preparedStatement.close();

					if (exists) {
						// Sets UserId to its current value, so the row is unchanged. It only
						// affects insertMessage through the update count.
						query = "UPDATE User_Role_Detail SET UserId=? WHERE RoleId=? AND UserId=?";
						preparedStatement = connection.prepareStatement(query);
						System.out.println("user id " + user.getUserId());
						System.out.println("role id " + role.getRoleId());
						preparedStatement.setString(1, user.getUserId());
						preparedStatement.setString(2, role.getRoleId());
						preparedStatement.setString(3, user.getUserId());
						int updateCount = preparedStatement.executeUpdate();

						preparedStatement.close();
						if (updateCount > 0) {
							setInsertMessage("Role updated");
						}
					} else {
						query = "INSERT INTO User_Role_Detail(USERID, ROLEID) VALUES(?,?)";
						preparedStatement = connection.prepareStatement(query);
						preparedStatement.setString(1, user.getUserId());
						preparedStatement.setString(2, role.getRoleId());
						int insertCount = preparedStatement.executeUpdate();

						preparedStatement.close();
						if (insertCount > 0) {
							setInsertMessage("Role updated");
						}
					}
				}
			}
			// On an exception this release is skipped, and the connection stays in the field for
			// the next call to reuse.
			if (preparedStatement != null)
				preparedStatement.close();
			releaseConnection();
		} catch (Exception ex) {
			System.out
					.println("Exception thrown in RoleManagerDAO while updating users "
							+ ex);
		}
	}

	/**
	 * Prints the initial insert message of a new instance, "Not saved", without touching the
	 * database.
	 */
	public static void main(String s[]) throws Exception {
		RoleManagerDAO obj = new RoleManagerDAO();
		
	System.out.println(""+obj.getInsertMessage());

	}
}
