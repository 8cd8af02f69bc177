package com.lanvebex.vpm.rscmanager;

/**
 * A person of the organization: its id, first and last names. Equality and hashing use only the
 * id.
 */
public class Person {

	private String id = "";
	private String firstName = "";
	private String lastName = "";

	public Person(String id, String firstName, String lastName) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	public boolean equals(Object obj) {
		return (obj instanceof Person) && this.id.equals(((Person)obj).id);
	}

	public int hashCode() {
		return this.id.hashCode();
	}

	/**
	 * The same form as the server gives it: id.first.last.
	 */
	public String toString() {
		return this.id + "." + this.firstName + "." + this.lastName;
	}
}
