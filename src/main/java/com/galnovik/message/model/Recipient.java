/*
 * Plain holder for a message recipient's address, name, label and ids. Its display name uses the
 * name when there is one and falls back to the address.
 */
package com.galnovik.message.model;

public final class Recipient {

	public long id;
	public String address;
	public String name;
	public String label;
	public long contactId;

	public final String getDisplayName() {
		if (name != null)
			return name;
		else
			return address;
	}

	public final String toString() {
		StringBuilder build = new StringBuilder();
		if (name != null) {
			build.append("Name:" + name + "\n");
		}
		if (address != null) {
			build.append("Address:" + address + "\n");
		}
		return build.toString();
	}

	public Recipient() {
	}

	public Recipient(String name, String address) {
		this.name = name;
		this.address = address;
	}

	public Recipient(CharSequence name, CharSequence number) {
		// A null argument leaves the matching field null, so getDisplayName returns null when both
		// are missing.
		if (name != null) {
			this.name = name.toString();
		}
		if (number != null) {
			this.address = number.toString();
		}
	}
}
