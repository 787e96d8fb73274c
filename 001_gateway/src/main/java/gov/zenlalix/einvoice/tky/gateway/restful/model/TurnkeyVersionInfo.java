/*
 * Holds nine string properties of login and environment details exchanged with the gateway's REST
 * API, and links them to Gson so that incoming JSON is checked before it becomes an object.
 * Chainable setters return the instance, and plain getters and setters give bean-style access.
 * When reading, the adapter from CustomTypeAdapterFactory parses the input into a JsonObject and
 * runs validateJsonObject against the static openapiFields and openapiRequiredFields sets. Only
 * then does it pass the tree to Gson's delegate adapter. fromJson and toJson use the shared Gson
 * instance returned by JSON.getGson().
 */
package gov.zenlalix.einvoice.tky.gateway.restful.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import gov.zenlalix.einvoice.tky.gateway.restful.JSON;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TurnkeyVersionInfo {
  public static final String SERIALIZED_NAME_LOGIN_ID = "loginId";
  @SerializedName(SERIALIZED_NAME_LOGIN_ID)
  private String loginId;

  public static final String SERIALIZED_NAME_LOGIN_PASSWORD = "loginPassword";
  @SerializedName(SERIALIZED_NAME_LOGIN_PASSWORD)
  private String loginPassword;

  public static final String SERIALIZED_NAME_TURNKEY_VERSION = "turnkeyVersion";
  @SerializedName(SERIALIZED_NAME_TURNKEY_VERSION)
  private String turnkeyVersion;

  public static final String SERIALIZED_NAME_API_VERSION = "apiVersion";
  @SerializedName(SERIALIZED_NAME_API_VERSION)
  private String apiVersion;

  public static final String SERIALIZED_NAME_COMP_ID = "compId";
  @SerializedName(SERIALIZED_NAME_COMP_ID)
  private String compId;

  public static final String SERIALIZED_NAME_DB_TYPE = "dbType";
  @SerializedName(SERIALIZED_NAME_DB_TYPE)
  private String dbType;

  public static final String SERIALIZED_NAME_OS_TYPE = "osType";
  @SerializedName(SERIALIZED_NAME_OS_TYPE)
  private String osType;

  public static final String SERIALIZED_NAME_JRE_VERSION = "jreVersion";
  @SerializedName(SERIALIZED_NAME_JRE_VERSION)
  private String jreVersion;

  public static final String SERIALIZED_NAME_TKY_TYPE = "tkyType";
  @SerializedName(SERIALIZED_NAME_TKY_TYPE)
  private String tkyType;


  /**
   * Chainable setter: it assigns the field and returns this, so calls can be strung together, e.g.
   * new TurnkeyVersionInfo().loginId("a").loginPassword("b").
   */
  public TurnkeyVersionInfo loginId(String loginId) {
    this.loginId = loginId;
    return this;
  }

   /**
   * Get loginId
   * @return loginId
  **/
  @ApiModelProperty(required = true, value = "")
  @Nonnull
  public String getLoginId() {
    // @Nonnull is only an annotation here; nothing assigns a default, so this returns null on an
    // instance whose loginId was never set.
    return loginId;
  }


  public void setLoginId(String loginId) {
    this.loginId = loginId;
  }


  public TurnkeyVersionInfo loginPassword(String loginPassword) {
    this.loginPassword = loginPassword;
    return this;
  }

   /**
   * Get loginPassword
   * @return loginPassword
  **/
  @ApiModelProperty(required = true, value = "")
  @Nonnull
  public String getLoginPassword() {
    // Like loginId, this key is listed in openapiRequiredFields, so JSON read through the custom
    // adapter must contain it.
    return loginPassword;
  }


  public void setLoginPassword(String loginPassword) {
    this.loginPassword = loginPassword;
  }


  public TurnkeyVersionInfo turnkeyVersion(String turnkeyVersion) {
    this.turnkeyVersion = turnkeyVersion;
    return this;
  }

   /**
   * Get turnkeyVersion
   * @return turnkeyVersion
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public String getTurnkeyVersion() {
    // Optional in JSON: validation accepts this key when it is absent or JSON null, leaving the
    // field null.
    return turnkeyVersion;
  }


  public void setTurnkeyVersion(String turnkeyVersion) {
    this.turnkeyVersion = turnkeyVersion;
  }


  public TurnkeyVersionInfo apiVersion(String apiVersion) {
    this.apiVersion = apiVersion;
    return this;
  }

   /**
   * Get apiVersion
   * @return apiVersion
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public String getApiVersion() {
    return apiVersion;
  }


  public void setApiVersion(String apiVersion) {
    this.apiVersion = apiVersion;
  }


  public TurnkeyVersionInfo compId(String compId) {
    this.compId = compId;
    return this;
  }

   /**
   * Get compId
   * @return compId
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public String getCompId() {
    return compId;
  }


  public void setCompId(String compId) {
    this.compId = compId;
  }


  public TurnkeyVersionInfo dbType(String dbType) {
    this.dbType = dbType;
    return this;
  }

   /**
   * Get dbType
   * @return dbType
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public String getDbType() {
    return dbType;
  }


  public void setDbType(String dbType) {
    this.dbType = dbType;
  }


  public TurnkeyVersionInfo osType(String osType) {
    this.osType = osType;
    return this;
  }

   /**
   * Get osType
   * @return osType
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public String getOsType() {
    return osType;
  }


  public void setOsType(String osType) {
    this.osType = osType;
  }


  public TurnkeyVersionInfo jreVersion(String jreVersion) {
    this.jreVersion = jreVersion;
    return this;
  }

   /**
   * Get jreVersion
   * @return jreVersion
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public String getJreVersion() {
    return jreVersion;
  }


  public void setJreVersion(String jreVersion) {
    this.jreVersion = jreVersion;
  }


  public TurnkeyVersionInfo tkyType(String tkyType) {
    this.tkyType = tkyType;
    return this;
  }

   /**
   * Get tkyType
   * @return tkyType
  **/
  @ApiModelProperty(value = "")
  @Nullable
  public String getTkyType() {
    return tkyType;
  }


  public void setTkyType(String tkyType) {
    this.tkyType = tkyType;
  }


  @Override
  public boolean equals(Object o) {
    // A quick identity match skips the nine field comparisons below.
    if (this == o) {
      return true;
    }
    // Comparing with getClass rather than instanceof means a subclass instance is never equal to a
    // plain TurnkeyVersionInfo, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TurnkeyVersionInfo turnkeyVersionInfo = (TurnkeyVersionInfo) o;
    // Objects.equals treats two nulls as equal, so two instances that both lack, say, dbType still
    // compare equal on that field.
    return Objects.equals(this.loginId, turnkeyVersionInfo.loginId) &&
        Objects.equals(this.loginPassword, turnkeyVersionInfo.loginPassword) &&
        Objects.equals(this.turnkeyVersion, turnkeyVersionInfo.turnkeyVersion) &&
        Objects.equals(this.apiVersion, turnkeyVersionInfo.apiVersion) &&
        Objects.equals(this.compId, turnkeyVersionInfo.compId) &&
        Objects.equals(this.dbType, turnkeyVersionInfo.dbType) &&
        Objects.equals(this.osType, turnkeyVersionInfo.osType) &&
        Objects.equals(this.jreVersion, turnkeyVersionInfo.jreVersion) &&
        Objects.equals(this.tkyType, turnkeyVersionInfo.tkyType);
  }

  @Override
  public int hashCode() {
    // Hashes the same nine fields that equals compares, so equal instances always produce equal
    // hash codes.
    return Objects.hash(loginId, loginPassword, turnkeyVersion, apiVersion, compId, dbType, osType, jreVersion, tkyType);
  }

  @Override
  public String toString() {
    // Prints one line per property, loginPassword included, between a class header and a closing
    // brace.
    StringBuilder sb = new StringBuilder();
    sb.append("class TurnkeyVersionInfo {\n");
    sb.append("    loginId: ").append(toIndentedString(loginId)).append("\n");
    sb.append("    loginPassword: ").append(toIndentedString(loginPassword)).append("\n");
    sb.append("    turnkeyVersion: ").append(toIndentedString(turnkeyVersion)).append("\n");
    sb.append("    apiVersion: ").append(toIndentedString(apiVersion)).append("\n");
    sb.append("    compId: ").append(toIndentedString(compId)).append("\n");
    sb.append("    dbType: ").append(toIndentedString(dbType)).append("\n");
    sb.append("    osType: ").append(toIndentedString(osType)).append("\n");
    sb.append("    jreVersion: ").append(toIndentedString(jreVersion)).append("\n");
    sb.append("    tkyType: ").append(toIndentedString(tkyType)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the literal word null instead of causing a NullPointerException.
    if (o == null) {
      return "null";
    }
    // Keeps a multi-line value aligned under the four-space property indent: "a\nb" becomes "a\n
    // b".
    return o.toString().replace("\n", "\n    ");
  }


  /**
   * Holds every JSON key this model accepts; validateJsonObject rejects any key outside this set.
   * The set is public and mutable, so changing it changes validation for every later read.
   */
  public static HashSet<String> openapiFields;
  /**
   * Holds the subset of keys that must be present when reading; filled in the static block below.
   */
  public static HashSet<String> openapiRequiredFields;

  static {
    // a set of all properties/fields (JSON key names)
    openapiFields = new HashSet<String>();
    openapiFields.add("loginId");
    openapiFields.add("loginPassword");
    openapiFields.add("turnkeyVersion");
    openapiFields.add("apiVersion");
    openapiFields.add("compId");
    openapiFields.add("dbType");
    openapiFields.add("osType");
    openapiFields.add("jreVersion");
    openapiFields.add("tkyType");

    // a set of required properties/fields (JSON key names)
    openapiRequiredFields = new HashSet<String>();
    // Only these two keys are required; the other seven may be absent.
    openapiRequiredFields.add("loginId");
    openapiRequiredFields.add("loginPassword");
  }

 /**
  * Validates the JSON Element and throws an exception if issues found
  *
  * @param jsonObj JSON Object
  * @throws IllegalArgumentException if the JSON Object is invalid with respect to TurnkeyVersionInfo
  */
  public static void validateJsonObject(JsonObject jsonObj) throws IOException {
      // A null object is rejected with the list of required keys, because openapiRequiredFields is
      // non-empty.
      if (jsonObj == null) {
        if (!TurnkeyVersionInfo.openapiRequiredFields.isEmpty()) { // has required fields but JSON object is null
          throw new IllegalArgumentException(String.format("The required field(s) %s in TurnkeyVersionInfo is not found in the empty JSON string", TurnkeyVersionInfo.openapiRequiredFields.toString()));
        }
      }

      // First pass: any unknown key fails, e.g. {"loginId":"a","loginPassword":"b","extra":1}
      // throws on "extra" before the required keys are checked.
      Set<Map.Entry<String, JsonElement>> entries = jsonObj.entrySet();
      // check to see if the JSON string contains additional fields
      for (Map.Entry<String, JsonElement> entry : entries) {
        if (!TurnkeyVersionInfo.openapiFields.contains(entry.getKey())) {
          throw new IllegalArgumentException(String.format("The field `%s` in the JSON string is not defined in the `TurnkeyVersionInfo` properties. JSON: %s", entry.getKey(), jsonObj.toString()));
        }
      }

      // check to make sure all required properties/fields are present in the JSON string
      for (String requiredField : TurnkeyVersionInfo.openapiRequiredFields) {
        // get returns Java null only for a missing key; a key present with a JSON null value
        // yields JsonNull and passes this check.
        if (jsonObj.get(requiredField) == null) {
          throw new IllegalArgumentException(String.format("The required field `%s` is not found in the JSON string: %s", requiredField, jsonObj.toString()));
        }
      }
        // Required values must be primitives: {"loginId":null,...} passes the presence check above
        // but fails here, because JsonNull is not a JsonPrimitive, and so does an object or array
        // value.
        if (!jsonObj.get("loginId").isJsonPrimitive()) {
          throw new IllegalArgumentException(String.format("Expected the field `loginId` to be a primitive type in the JSON string but got `%s`", jsonObj.get("loginId").toString()));
        }
        if (!jsonObj.get("loginPassword").isJsonPrimitive()) {
          throw new IllegalArgumentException(String.format("Expected the field `loginPassword` to be a primitive type in the JSON string but got `%s`", jsonObj.get("loginPassword").toString()));
        }
        // Optional keys follow one pattern: absent or JSON null is accepted, and anything else
        // must be a primitive. A number or boolean such as {"dbType":5} therefore passes; only
        // objects and arrays are rejected.
        if ((jsonObj.get("turnkeyVersion") != null && !jsonObj.get("turnkeyVersion").isJsonNull()) && !jsonObj.get("turnkeyVersion").isJsonPrimitive()) {
          throw new IllegalArgumentException(String.format("Expected the field `turnkeyVersion` to be a primitive type in the JSON string but got `%s`", jsonObj.get("turnkeyVersion").toString()));
        }
        if ((jsonObj.get("apiVersion") != null && !jsonObj.get("apiVersion").isJsonNull()) && !jsonObj.get("apiVersion").isJsonPrimitive()) {
          throw new IllegalArgumentException(String.format("Expected the field `apiVersion` to be a primitive type in the JSON string but got `%s`", jsonObj.get("apiVersion").toString()));
        }
        if ((jsonObj.get("compId") != null && !jsonObj.get("compId").isJsonNull()) && !jsonObj.get("compId").isJsonPrimitive()) {
          throw new IllegalArgumentException(String.format("Expected the field `compId` to be a primitive type in the JSON string but got `%s`", jsonObj.get("compId").toString()));
        }
        if ((jsonObj.get("dbType") != null && !jsonObj.get("dbType").isJsonNull()) && !jsonObj.get("dbType").isJsonPrimitive()) {
          throw new IllegalArgumentException(String.format("Expected the field `dbType` to be a primitive type in the JSON string but got `%s`", jsonObj.get("dbType").toString()));
        }
        if ((jsonObj.get("osType") != null && !jsonObj.get("osType").isJsonNull()) && !jsonObj.get("osType").isJsonPrimitive()) {
          throw new IllegalArgumentException(String.format("Expected the field `osType` to be a primitive type in the JSON string but got `%s`", jsonObj.get("osType").toString()));
        }
        if ((jsonObj.get("jreVersion") != null && !jsonObj.get("jreVersion").isJsonNull()) && !jsonObj.get("jreVersion").isJsonPrimitive()) {
          throw new IllegalArgumentException(String.format("Expected the field `jreVersion` to be a primitive type in the JSON string but got `%s`", jsonObj.get("jreVersion").toString()));
        }
        if ((jsonObj.get("tkyType") != null && !jsonObj.get("tkyType").isJsonNull()) && !jsonObj.get("tkyType").isJsonPrimitive()) {
          throw new IllegalArgumentException(String.format("Expected the field `tkyType` to be a primitive type in the JSON string but got `%s`", jsonObj.get("tkyType").toString()));
        }
  }

  /**
   * Gson factory that puts validation in front of the default reflective mapping for this model
   * and its subtypes.
   */
  public static class CustomTypeAdapterFactory implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

       // Returning null tells Gson this factory does not handle the type, so Gson moves on to the
       // next registered factory.
       if (!TurnkeyVersionInfo.class.isAssignableFrom(type.getRawType())) {
         return null; // this class only serializes 'TurnkeyVersionInfo' and its subtypes
       }

       // Adapter for raw JSON trees, used to read input into a JsonObject and to write one out.
       final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
       // getDelegateAdapter skips this factory and returns the adapter Gson would otherwise pick,
       // so the read and write calls below do not recurse back into this wrapper.
       final TypeAdapter<TurnkeyVersionInfo> thisAdapter
                        = gson.getDelegateAdapter(this, TypeToken.get(TurnkeyVersionInfo.class));

       // The nullSafe wrapper writes JSON null for a null value and returns null on reading JSON
       // null without calling read or write, so validateJsonObject is never reached with a null
       // from this path.
       return (TypeAdapter<T>) new TypeAdapter<TurnkeyVersionInfo>() {
           @Override
           public void write(JsonWriter out, TurnkeyVersionInfo value) throws IOException {
             // Writing goes through a tree but runs no validation, so an instance missing loginId
             // is still serialized.
             JsonObject obj = thisAdapter.toJsonTree(value).getAsJsonObject();
             elementAdapter.write(out, obj);
           }

           @Override
           public TurnkeyVersionInfo read(JsonReader in) throws IOException {
             // getAsJsonObject throws IllegalStateException when the top-level value is not an
             // object, e.g. an array, before any field check runs.
             JsonObject jsonObj = elementAdapter.read(in).getAsJsonObject();
             validateJsonObject(jsonObj);
             // Mapping to fields happens only after validation, so any rejected input throws
             // instead of producing a partly filled object.
             return thisAdapter.fromJsonTree(jsonObj);
           }

       }.nullSafe();
    }
  }

 /**
  * Create an instance of TurnkeyVersionInfo given an JSON string
  *
  * @param jsonString JSON string
  * @return An instance of TurnkeyVersionInfo
  */
  public static TurnkeyVersionInfo fromJson(String jsonString) throws IOException {
    // Deserializes through the shared Gson; the type passed in lets Gson select the adapter for
    // this class.
    return JSON.getGson().fromJson(jsonString, TurnkeyVersionInfo.class);
  }

 /**
  * Convert an instance of TurnkeyVersionInfo to an JSON string
  *
  * @return JSON string
  */
  public String toJson() {
    // Serializes this instance through the same shared Gson used by fromJson.
    return JSON.getGson().toJson(this);
  }
}
