/*
 * Payment request built through its nested Builder. The amount is required by the Builder
 * constructor, and every other field is optional. build copies each Builder field into a new
 * PayRequest that has no setters, so later Builder changes never touch requests already built, and
 * one Builder can produce several. Unset strings stay null; role level defaults to 1, while VIP
 * level and virtual currency default to 0.
 */
package com.ky.gamesdk;

import android.support.annotation.Keep;

import com.ky.gamesdk.internal.PluginApi;

@PluginApi
@Keep
public final class PayRequest {
  /**
   * Stored as given with no range check, so zero or negative values reach the api unchanged.
   */
  private int amount;
  private String orderId;
  private String productId;
  private String productName;
  private String productDesc;
  private int virtualCurrencyAmount;
  private String serverId;
  private String serverName;
  private String roleId;
  private String roleName;
  private int roleLevel;
  private int roleVipLevel;
  private String payNotifyUrl;
  private String payload;

  public int getAmount() {
    return amount;
  }

  public String getOrderId() {
    return orderId;
  }

  public String getPayNotifyUrl() {
    return payNotifyUrl;
  }

  public String getPayload() {
    return payload;
  }

  public String getProductDesc() {
    return productDesc;
  }

  public String getProductId() {
    return productId;
  }

  public String getProductName() {
    return productName;
  }

  public String getRoleId() {
    return roleId;
  }

  public int getRoleLevel() {
    return roleLevel;
  }

  public String getRoleName() {
    return roleName;
  }

  public int getRoleVipLevel() {
    return roleVipLevel;
  }

  public String getServerId() {
    return serverId;
  }

  public String getServerName() {
    return serverName;
  }

  public int getVirtualCurrencyAmount() {
    return virtualCurrencyAmount;
  }

  /**
   * Private, so instances come only from Builder.build; ints are copied, and strings share the
   * Builder's references.
   */
  private PayRequest(Builder builder) {
    amount = builder.amount;
    orderId = builder.orderId;
    productId = builder.productId;
    productName = builder.productName;
    productDesc = builder.productDesc;
    virtualCurrencyAmount = builder.virtualCurrencyAmount;
    serverId = builder.serverId;
    serverName = builder.serverName;
    roleId = builder.roleId;
    roleName = builder.roleName;
    roleLevel = builder.roleLevel;
    roleVipLevel = builder.roleVipLevel;
    payNotifyUrl = builder.payNotifyUrl;
    payload = builder.payload;
  }

  /**
   * Mutable, with no synchronization; each setter returns this for chaining. For example, new
   * Builder(600).setOrderId(id).build() yields amount 600, role level 1, VIP level 0 and null
   * strings elsewhere.
   */
  @Keep
  public static class Builder {
    private int amount;
    private String orderId;
    private String productId;
    private String productName;
    private String productDesc;
    private int virtualCurrencyAmount = 0;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Unlike the other ints, this defaults to 1, so a request built without setRoleLevel reports
     * level 1.
     */
    private int roleLevel = 1;
    private int roleVipLevel = 0;
    private String payNotifyUrl;
    private String payload;

    /**
     * This is the only place amount is set; there is no setter, so it is fixed for the Builder's
     * life.
     */
    public Builder(int amount) {
      this.amount = amount;
    }

    /**
     * Calling build again after more setters gives a separate request with the new values, while
     * earlier requests keep theirs.
     */
    public PayRequest build() {
      return new PayRequest(this);
    }

    public Builder setOrderId(String orderId) {
      this.orderId = orderId;
      return this;
    }

    /**
     * Stored as given, without validation.
     */
    public Builder setPayNotifyUrl(String payNotifyUrl) {
      this.payNotifyUrl = payNotifyUrl;
      return this;
    }

    /**
     * An opaque string carried through unchanged.
     */
    public Builder setPayload(String payload) {
      this.payload = payload;
      return this;
    }

    public Builder setProductDesc(String productDesc) {
      this.productDesc = productDesc;
      return this;
    }

    public Builder setProductId(String productId) {
      this.productId = productId;
      return this;
    }

    public Builder setProductName(String productName) {
      this.productName = productName;
      return this;
    }

    public Builder setRoleId(String roleId) {
      this.roleId = roleId;
      return this;
    }

    public Builder setRoleLevel(int roleLevel) {
      this.roleLevel = roleLevel;
      return this;
    }

    public Builder setRoleName(String roleName) {
      this.roleName = roleName;
      return this;
    }

    public Builder setRoleVipLevel(int roleVipLevel) {
      this.roleVipLevel = roleVipLevel;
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

    public Builder setVirtualCurrencyAmount(int virtualCurrencyAmount) {
      this.virtualCurrencyAmount = virtualCurrencyAmount;
      return this;
    }
  }
}
