/*
 * Maps TURNKEY_USER_PROFILE through JPA, one row per user id, holding a stored password and a role
 * code, and offers a two-way lookup between role codes and role names.
 */
package gov.zenlalix.einvoice.tky.model;

import gov.zenlalix.einvoice.tky.util.EncryptUtil;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.HashMap;
import java.util.Map;

@Entity
@Table(name = "TURNKEY_USER_PROFILE")
public class TurnkeyUserProfileEntity {
	public static final String              c_userRoleAdmin  = "0";
	public static final String              c_userRoleClient = "1";
	
	/**
	 * Holds both directions in one map, with 0 to Admin, Admin to 0, 1 to Client and Client to 1,
	 * so convRoleIdDesc converts a code to its name and a name to its code.
	 */
	private static final Map<String,String> roleDescMap = new HashMap<>();
	static {
		roleDescMap.put(c_userRoleAdmin,  "Admin");
		roleDescMap.put(c_userRoleClient, "Client");
		roleDescMap.put("Admin",  c_userRoleAdmin);
		roleDescMap.put("Client", c_userRoleClient);
	}
	public static String convRoleIdDesc(String org) {  return roleDescMap.get(org);  } // return null when none
	
	@Id @Column(name="USER_ID",             length= 10 )  private String               userId = "";
	/**
	 * Starts at EncryptUtil.getDefStr(), so the non-null column has a value on a new entity.
	 */
	@Column(name="USER_PASSWORD",           nullable=false,  length=100 )  private String               userPassword = EncryptUtil.getDefStr();
	@Column(name="USER_ROLE",               length= 2 )   private String               userRole = "";
	
	/**
	 * Uses the one-argument EncryptUtil overloads, unlike the transport config entity, which also
	 * passes the start password. setUserPassword stores its argument unchanged.
	 */
	public void setUserPasswordEncrypt(String password) {
		this.setUserPassword(EncryptUtil.encryptStr(password));
	}
	public String getUserPasswordDecrypt() {
		return EncryptUtil.decryptStr(this.getUserPassword());
	}

	public String getUserId() {  return userId;  }
	public String getUserPassword() {  return userPassword;  }
	public String getUserRole() {  return userRole;  }

	public void setUserId(String userId) {  this.userId = userId; }
	public void setUserPassword(String userPassword) {  this.userPassword = userPassword; }
	public void setUserRole(String userRole) {  this.userRole = userRole; }


}
