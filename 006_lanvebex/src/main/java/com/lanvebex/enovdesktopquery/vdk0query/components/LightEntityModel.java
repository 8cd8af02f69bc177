package com.lanvebex.enovdesktopquery.vdk0query.components;

/**
 * The light form of an entity chosen in a search field: its type, name and UUID. An empty model
 * has an empty name and no type or UUID.
 */
public class LightEntityModel
{
  private String type;
  private String name;
  private byte[] UUID;

  public LightEntityModel() {
    this(null, "", null);
  }

  public LightEntityModel(String type, String name, byte[] UUID) {
    this.type = type;
    this.name = name;
    this.UUID = UUID;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
