/*
 * A selectable option that pairs a display name with a value and a checked flag, which setChecked
 * can toggle.
 */
package com.example.info;

public class TransitType {
	private String TypeName;
	private String TypeValue;
	private boolean Checked = false;

	/**
	 * Arguments come value first and then name, the reverse of the field order, so swapping them
	 * silently mislabels an option.
	 */
	public TransitType(String typeValue, String typeName, boolean checkd) {
		Checked = checkd;
		TypeValue = typeValue;
		TypeName = typeName;
	}

	public String getTypeValue() {
		return TypeValue;
	}

	public void setTypeValue(String typeValue) {
		TypeValue = typeValue;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public boolean isChecked() {
		return Checked;
	}

	public void setChecked(boolean checked) {
		Checked = checked;
	}
}
