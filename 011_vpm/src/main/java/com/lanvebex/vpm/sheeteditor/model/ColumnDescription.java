package com.lanvebex.vpm.sheeteditor.model;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

/**
 * This class represents a Column.
 * This class is the representation of a Column where each Attribute is supposed
 * to be displayed. It mainly stores informations like the name, Type, the Attribute
 * Object and the column display position.
 */
public class ColumnDescription
{
    /**
     * Name of the Column
     */
    protected String Name;
    /**
     * Alias of the Column
     */
    protected String Alias;
    /**
     * Name of the Class Object
     */
    protected String Entity;
    /**
     * Type of the column (= of the Attribute)
     */
    protected int Type;
    /**
     * true if Updateable
     */
    protected boolean IsUpdatable = false;
    /**
     * true if Mandatory
     */
    protected boolean IsMandatory = false;
    /**
     * true if sorted
     */
    private boolean isSorted = false;
    /**
     * true if sensible
     */
    private boolean IsSensible = false;
    /**
     * the attribute
     */
    private AttributeIDL Attribute = null;
    /**
     * true if visible
     */
    private boolean isVisible = true;
    /**
     * Column width
     */
    private int width = -1;
    /**
     * Position of the column
     */
    protected int Position = 0;
    /**
     * Name of the Attribute
     */
    private String attributeName = "";
    /**
     * Alias of the Atttribute
     */
    private String attributeAlias = "";
    /**
     * -1 until setGroup is called.
     */
    private int group = -1;
    /**
     * Size of the column used to display
     */
    public static final int DEFAULT_MAX_LENGTH = 50;
    /**
     * The column contains Integer values
     */
    public static final int INTEGER_ATTRIBUTE = 4;
    /**
     * The column contains Float values
     */
    public static final int FLOAT_ATTRIBUTE = 8;
    /**
     * The column contains Date values
     */
    public static final int DATE_ATTRIBUTE = 1;
    /**
     * The column contains List values
     */
    public static final int LIST_ATTRIBUTE = 5;

    /**
     * Constructor
     *
     * @param name 		name of the attribute
     * @param alias 	alias of the attribute
     * @param entity 	entity of the attribute
     * @param type 		type of the attribute
     * @param isUpdatable a boolean for if the attribute is updatable
     * @param isMandatory a boolean for if the attribute is mandatory
     * @param isSensible	a boolean for if the attribute is sensible
     * @param attribute 	the attribute
     */
    public ColumnDescription( String name, String alias, String entity, int type,
                                                        boolean isUpdatable, boolean isMandatory, boolean isSensible,
                                                        AttributeIDL attribute )
    {
        // This form leaves width at -1 and position at 0.
        this.Name        = name;
        this.Alias       = alias;
        this.Entity      = entity;
        this.Type        = type;
        this.IsUpdatable = isUpdatable;
        this.IsMandatory = isMandatory;
        this.IsSensible  = isSensible;
        this.Attribute   = attribute;
    } //end ColumnDescription

    public ColumnDescription( String name, String alias, String entity, int type, boolean isUpdatable, boolean isMandatory,boolean isSensible, AttributeIDL attribute, int width, int position )
    {
        this.Name 		 = name;
        this.Alias 		 = alias;
        this.Entity 	 = entity;
        this.Type 		 = type;
        this.IsUpdatable = isUpdatable;
        this.IsMandatory = isMandatory;
        this.IsSensible  = isSensible;
        this.Attribute   = attribute;
        this.width 		 = width;
        this.Position 	 = position;
    } //end ColumnDescription

    public AttributeIDL getAttribute()
    {
        return Attribute;
    }

    /**
     * A sensible column is never editable, even when marked updatable.
     */
    public boolean isColumnUpdatable()
    {
        return this.IsUpdatable && !this.IsSensible;
    } //end isColumnUpdatable

    public void setIsUpdatable(boolean isUpdatable)
    {
        this.IsUpdatable = isUpdatable;
    }

    public boolean isColumnMandatory()
    {
        return this.IsMandatory;
    } //end isColumnMandatory

    public String getName()
    {
        return this.Name;
    }

    public String getAlias()
    {
        return this.Alias;
    }

    public String getEntity()
    {
        return this.Entity;
    }

    public void setAlias(String a)
    {
        this.Alias = a;
    }

    public int getGroup()
    {
        return group;
    }

    /**
     * attributeName and attributeAlias are separate from Name and Alias. Neither constructor sets
     * them, and they stay "" until set here.
     */
    public void setAttributeName(String att) {
	this.attributeName = att;
    }

    public String getAttributeName() {
	return attributeName;
    }

    public void setAttributeAlias(String att) {
	this.attributeAlias = att;
    }

    public String getAttributeAlias() {
	return attributeAlias;
    }

    public void setGroup(int g)
    {
        this.group = g;
    }

    public void setSorted(boolean s)
    {
        this.isSorted = s;
    }

    public boolean isSorted()
    {
        return this.isSorted;
    }

    /**
     * Type is compared with the type constants. Any other value, such as 80, makes all four checks
     * false.
     */
    public boolean isDate() {
	return (this.Type == DATE_ATTRIBUTE);
    }

    public boolean isList() {
  	return (this.Type == LIST_ATTRIBUTE);
    }

    public boolean isInteger() {
	return (this.Type == INTEGER_ATTRIBUTE);
    }

    public boolean isFloat() {
	return (this.Type == FLOAT_ATTRIBUTE);
    }

    /**
     * check if two columndescriptions are equals.
     *
     * @param oth the other columndescriptions
     *
     * @return true if equals
     */
    public boolean equals( ColumnDescription oth )
    {
        // This overloads rather than overrides Object.equals, so collections and equals(Object)
        // still compare by identity. Only Name is compared, and a null Name throws
        // NullPointerException.
        return this.Name.equals(oth.Name);
    } //end equals

    public boolean isVisible()
    {
        return isVisible;
    }

    public void setVisible(boolean changeVisible)
    {
        isVisible = changeVisible;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int theWidth)
    {
        width = theWidth;
    }

    public int getPosition()
    {
        return Position;
    }

    public void setPosition(int thePosition)
    {
        Position = thePosition;
    }

    public int getType()
    {
        return Type;
    }

    public boolean getIsUpdatable()
    {
        return IsUpdatable;
    }

    public boolean getIsMandatory()
    {
        return IsMandatory;
    }

    public boolean getIsSensible()
    {
        return IsSensible;
    }



    /**
     * Debug method.
     * Show the current informations of this object.
     */
    public void dump()
    {
				// Prints to standard output, not to the trace.
				System.out.println("attributeName:  " + attributeName);
				System.out.println("attributeAlias:  "+ attributeAlias);
				System.out.println("Name:  " + Name);
				System.out.println("Alias:  " + Alias);
				System.out.println("Entity:  " + Entity);
				System.out.println("Type:  " + Type);
				System.out.println("IsUpdatable:  " + IsUpdatable);
				System.out.println("IsMandatory:  " + IsMandatory);
				System.out.println("isSorted:  " + isSorted);
				System.out.println("IsSensible:  " + IsSensible);
				System.out.println("isVisible:  " + isVisible );
				System.out.println("width:  " + width);
				System.out.println("Position:  " + Position);
    }
} //end class ColumnDescription
