package com.lanvebex.vpm.product.command.model;

/**
 * The owner of a PDM object: a person (login), an organization and a project. Two owners are
 * equal when the three names are.
 */
public class Owner {

	private String person;
	private String organization;
	private String project;

	/**
	 * An owner with empty names.
	 */
	public Owner() {
		this("", "", "");
	}

	public Owner(String person, String organization, String project) {
		this.person = person;
		this.organization = organization;
		this.project = project;
	}

	public String getPerson() {
		return person;
	}

	public String getOrganization() {
		return organization;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Owner)) return false;
		Owner other = (Owner) o;
		return same(person, other.person) && same(organization, other.organization) && same(project, other.project);
	}

	private static boolean same(String a, String b) {
		return (a == null) ? b == null : a.equals(b);
	}

	public int hashCode() {
		return (person == null ? 0 : person.hashCode()) ^ (organization == null ? 0 : organization.hashCode())
				^ (project == null ? 0 : project.hashCode());
	}

	public String toString() {
		return person + "/" + organization + "/" + project;
	}
}
