/*
 * Role report built through a Builder whose constructor takes the Event that triggered it; all
 * other fields are optional. Each Event constant maps to a fixed int through getValue, starting at
 * 1. build copies the fields into a RoleInfo with no setters. Unset strings stay null; level
 * defaults to 1, and VIP level and virtual currency to 0.
 */
package com.ky.gamesdk;

import android.support.annotation.Keep;

@Keep
public final class RoleInfo {

  /**
   * Null if the Builder received null, because nothing here checks it.
   */
  private Event event;
  private String uid;
  private String id;
  private String name;
  private int level;
  private String serverId;
  private String serverName;
  private int vipLevel;
  private String union;
  private int virtualCurrencyAmount;

  public Event getEvent() {
    return event;
  }

  public String getId() {
    return id;
  }

  public int getLevel() {
    return level;
  }

  public String getName() {
    return name;
  }

  public String getServerId() {
    return serverId;
  }

  public String getServerName() {
    return serverName;
  }

  public String getUid() {
    return uid;
  }

  public String getUnion() {
    return union;
  }

  public int getVipLevel() {
    return vipLevel;
  }

  public int getVirtualCurrencyAmount() {
    return virtualCurrencyAmount;
  }

  private RoleInfo(Builder builder) {
    event = builder.event;
    uid = builder.uid;
    id = builder.id;
    name = builder.name;
    level = builder.level;
    serverId = builder.serverId;
    serverName = builder.serverName;
    vipLevel = builder.vipLevel;
    union = builder.union;
    virtualCurrencyAmount = builder.virtualCurrencyAmount;
  }

  @Keep
  public static class Builder {
    private Event event;
    private String uid;
    private String id;
    private String name;
    /**
     * Starts at 1, so a role built without setLevel reports level 1.
     */
    private int level = 1;
    private String serverId;
    private String serverName;
    private int vipLevel = 0;
    private String union;
    private int virtualCurrencyAmount = 0;

    public Builder(Event event) {
      this.event = event;
    }

    /**
     * Copies the fields as they are at this moment, so the Builder can be changed and reused
     * afterwards.
     */
    public RoleInfo build() {
      return new RoleInfo(this);
    }

    public Builder setId(String id) {
      this.id = id;
      return this;
    }

    public Builder setLevel(int level) {
      this.level = level;
      return this;
    }

    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    public Builder setServerId(String serverId) {
      this.serverId = serverId;
      return this;
    }

    public Builder setServerName(String serverName) {
      this.serverName = serverName;
      return this;
    }

    public Builder setUid(String uid) {
      this.uid = uid;
      return this;
    }

    public Builder setUnion(String union) {
      this.union = union;
      return this;
    }

    public Builder setVipLevel(int vipLevel) {
      this.vipLevel = vipLevel;
      return this;
    }

    public Builder setVirtualCurrencyAmount(int virtualCurrencyAmount) {
      this.virtualCurrencyAmount = virtualCurrencyAmount;
      return this;
    }
  }

  @Keep
  public enum Event {
    ENTER_GAME(1),
    LEVEL_UP(2),
    ENTER_INSTANCE_DUNGEON(3),
    CREATE_ROLE(4);

    /**
     * Assigned only in the constructor, so each constant's code is fixed.
     */
    private int value;

    private Event(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }
}
