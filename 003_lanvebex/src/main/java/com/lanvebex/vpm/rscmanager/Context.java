/*
 * Holds one role/organization/project triple, the context's lazily fetched UUID and an attached
 * array of person ids. equals and hashCode compare only the three strings, so two contexts with
 * different UUIDs or person ids are still equal. getUUID asks VpmRscManager.getContextUUID for the
 * bytes the first time they are needed. clone copies the strings and both arrays.
 */
package com.lanvebex.vpm.rscmanager;

public class Context implements Cloneable{

	private  String role="";
	private  String organization="";
	private  String project="";
	/**
	 * An empty array means the UUID has not been fetched yet; getUUID treats it the same as null.
	 */
	private byte[] UUID = new byte[0];
	private String[] personIds = new String[0];

	public Context() {
	}

	public Context(String role, String organization, String project) {
		this.role = role;
		this.organization = organization;
		this.project = project;
	}
	
	public void setUUID(byte[] UUID) {
		this.UUID = UUID;
	}
	
	public void setRole(String role){
		this.role = role;
	}
	
	public void setOrganization(String organization){
		this.organization = organization;
	}
	
	public void setProject(String project){
		this.project = project;
	}
	
	/**
	 * An empty or null UUID triggers a server lookup, and the answer is stored. If the lookup
	 * returns null, the field stays null and the next call tries again.
	 */
	public byte[] getUUID(){
		if (this.UUID==null||this.UUID.length==0)
			this.UUID = VpmRscManager.getContextUUID(project, organization, role);
		return this.UUID;
	}
	
	public String[] getPersonIds() {
		return personIds;
	}

	public void setPersonIds(String[] personIds) {
		this.personIds = personIds;
	}	
	
	public String getRole(){
		return this.role;
	}
	
	public String getOrganization(){
		return this.organization;
	}
	
	public String getProject(){
		return this.project;
	}
	
	public boolean equals(Object obj){
		boolean result = false;
		
		if (obj instanceof Context){
			Context compareWith = (Context)obj;
			result = this.role.equals(compareWith.getRole()) &&
					 this.organization.equals(compareWith.getOrganization()) &&
					 this.project.equals(compareWith.getProject());
		}
		
		return result;
	}
	
	/**
	 * Uses the same three fields as equals, so equal contexts always hash alike.
	 */
	public int hashCode(){
		return this.role.hashCode()+this.organization.hashCode()+this.project.hashCode();
	}
	
	/**
	 * Fields are joined in project.organization.role order, which is the same order VpmRscManager
	 * parses context strings in.
	 */
	public String toString(){
		return this.project + "." + this.organization + "." + this.role ;
	}
	
	public static String toHexString(byte UUID[])
	{
	     StringBuffer buffer = new StringBuffer(UUID.length * 2);
	     for (int i = 0; i < UUID.length; i++)
	     {
	         // make sure no error for negative byte values
	         String str = Integer.toHexString(UUID[i]);
	         if (str.length() == 1)
	             str = "0" + str;
	         else if (str.length() > 2)
	            str = str.substring(str.length() - 2); // truncate the first extraneous bytes
	         buffer.append(str.toUpperCase());
	     }
	     return buffer.toString();	      
	}	
	
	public Object clone(){
		try {
			// super.clone copies references, so the arrays are replaced below to keep the copy
			// independent of this instance.
			Context copy = (Context)super.clone();
			if (this.role!=null)
				copy.role = new String(this.role);
			if (this.organization!=null)
				copy.organization = new String(this.organization);			
			if (this.project!=null)
				copy.project = new String(this.project);
			if (this.UUID!=null)
				copy.UUID = this.UUID.clone();
			if (this.personIds!=null)
				copy.personIds = this.personIds.clone();
			return copy;
		} catch (CloneNotSupportedException error){
			throw new Error(error.getMessage());
		}
	}
}
