/*
 * Holds six optional string values of a version-check result (API and turnkey versions, three
 * download links and a message) and maps them to and from JSON with Gson. Values are set through
 * fluent or plain setters and read through getters, while equals, hashCode and toString all cover
 * the same six fields. On reading, CustomTypeAdapterFactory parses the input into a JsonObject
 * tree and passes it to validateJsonObject, which rejects unknown keys and non-primitive values
 * using the static openapiFields set. Only after that is the tree bound to an instance through
 * Gson's reflective adapter. fromJson and toJson route through the shared Gson instance from
 * JSON.getGson().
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

public class TurnkeyVersionData {
  public static final String SERIALIZED_NAME_API_DOWNLOAD_U_R_L = "apiDownloadURL";
  @SerializedName(SERIALIZED_NAME_API_DOWNLOAD_U_R_L)
  private String apiDownloadURL;

  public static final String SERIALIZED_NAME_API_VERSION = "apiVersion";
  @SerializedName(SERIALIZED_NAME_API_VERSION)
  private String apiVersion;

  public static final String SERIALIZED_NAME_TURNKEY_LINUX_DOWNLOAD_U_R_L = "turnkeyLinuxDownloadURL";
  @SerializedName(SERIALIZED_NAME_TURNKEY_LINUX_DOWNLOAD_U_R_L)
  private String turnkeyLinuxDownloadURL;

  public static final String SERIALIZED_NAME_TURNKEY_VERSION = "turnkeyVersion";
  @SerializedName(SERIALIZED_NAME_TURNKEY_VERSION)
  private String turnkeyVersion;

  public static final String SERIALIZED_NAME_TURNKEY_WINDOWS_DOWNLOAD_U_R_L = "turnkeyWindowsDownloadURL";
  @SerializedName(SERIALIZED_NAME_TURNKEY_WINDOWS_DOWNLOAD_U_R_L)
  private String turnkeyWindowsDownloadURL;

  public static final String SERIALIZED_NAME_TURNKEY_MSG = "turnkeyMsg";
  @SerializedName(SERIALIZED_NAME_TURNKEY_MSG)
  private String turnkeyMsg;


  /**
   * Fluent setter that assigns and returns this so calls chain, e.g. new
   * TurnkeyVersionData().apiVersion("2").turnkeyMsg("ok") fills two fields and leaves the other
   * four null.
   */
  public TurnkeyVersionData apiDownloadURL(String apiDownloadURL) {
    
    this.apiDownloadURL = apiDownloadURL;
    return this;
  }

   /**
   * Get apiDownloadURL
   * @return apiDownloadURL
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "")

  public String getApiDownloadURL() {
    // Returns the stored value as is: null when the key was absent or JSON null on read, or when
    // it was never set.
    return apiDownloadURL;
  }


  public void setApiDownloadURL(String apiDownloadURL) {
    this.apiDownloadURL = apiDownloadURL;
  }


  public TurnkeyVersionData apiVersion(String apiVersion) {
    
    this.apiVersion = apiVersion;
    return this;
  }

   /**
   * Get apiVersion
   * @return apiVersion
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "")

  public String getApiVersion() {
    return apiVersion;
  }


  public void setApiVersion(String apiVersion) {
    this.apiVersion = apiVersion;
  }


  public TurnkeyVersionData turnkeyLinuxDownloadURL(String turnkeyLinuxDownloadURL) {
    
    this.turnkeyLinuxDownloadURL = turnkeyLinuxDownloadURL;
    return this;
  }

   /**
   * Get turnkeyLinuxDownloadURL
   * @return turnkeyLinuxDownloadURL
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "")

  public String getTurnkeyLinuxDownloadURL() {
    return turnkeyLinuxDownloadURL;
  }


  public void setTurnkeyLinuxDownloadURL(String turnkeyLinuxDownloadURL) {
    this.turnkeyLinuxDownloadURL = turnkeyLinuxDownloadURL;
  }


  public TurnkeyVersionData turnkeyVersion(String turnkeyVersion) {
    
    this.turnkeyVersion = turnkeyVersion;
    return this;
  }

   /**
   * Get turnkeyVersion
   * @return turnkeyVersion
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "")

  public String getTurnkeyVersion() {
    return turnkeyVersion;
  }


  public void setTurnkeyVersion(String turnkeyVersion) {
    this.turnkeyVersion = turnkeyVersion;
  }


  public TurnkeyVersionData turnkeyWindowsDownloadURL(String turnkeyWindowsDownloadURL) {
    
    this.turnkeyWindowsDownloadURL = turnkeyWindowsDownloadURL;
    return this;
  }

   /**
   * Get turnkeyWindowsDownloadURL
   * @return turnkeyWindowsDownloadURL
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "")

  public String getTurnkeyWindowsDownloadURL() {
    return turnkeyWindowsDownloadURL;
  }


  public void setTurnkeyWindowsDownloadURL(String turnkeyWindowsDownloadURL) {
    this.turnkeyWindowsDownloadURL = turnkeyWindowsDownloadURL;
  }


  public TurnkeyVersionData turnkeyMsg(String turnkeyMsg) {
    
    this.turnkeyMsg = turnkeyMsg;
    return this;
  }

   /**
   * Get turnkeyMsg
   * @return turnkeyMsg
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "")

  public String getTurnkeyMsg() {
    return turnkeyMsg;
  }


  public void setTurnkeyMsg(String turnkeyMsg) {
    this.turnkeyMsg = turnkeyMsg;
  }


  @Override
  public boolean equals(Object o) {
    // Comparing getClass() rather than using instanceof means a subclass instance never equals a
    // plain TurnkeyVersionData, even with identical fields.
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TurnkeyVersionData turnkeyVersionData = (TurnkeyVersionData) o;
    // Objects.equals treats two null fields as equal, so two fresh instances with nothing set
    // compare equal.
    return Objects.equals(this.apiDownloadURL, turnkeyVersionData.apiDownloadURL) &&
        Objects.equals(this.apiVersion, turnkeyVersionData.apiVersion) &&
        Objects.equals(this.turnkeyLinuxDownloadURL, turnkeyVersionData.turnkeyLinuxDownloadURL) &&
        Objects.equals(this.turnkeyVersion, turnkeyVersionData.turnkeyVersion) &&
        Objects.equals(this.turnkeyWindowsDownloadURL, turnkeyVersionData.turnkeyWindowsDownloadURL) &&
        Objects.equals(this.turnkeyMsg, turnkeyVersionData.turnkeyMsg);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, keeping equal instances at equal hash
    // codes; a new field must be added to both methods.
    return Objects.hash(apiDownloadURL, apiVersion, turnkeyLinuxDownloadURL, turnkeyVersion, turnkeyWindowsDownloadURL, turnkeyMsg);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Output is multi-line; e.g. with only apiVersion set to "2", that line reads "    apiVersion:
    // 2" and the other five fields show null.
    sb.append("class TurnkeyVersionData {\n");
    sb.append("    apiDownloadURL: ").append(toIndentedString(apiDownloadURL)).append("\n");
    sb.append("    apiVersion: ").append(toIndentedString(apiVersion)).append("\n");
    sb.append("    turnkeyLinuxDownloadURL: ").append(toIndentedString(turnkeyLinuxDownloadURL)).append("\n");
    sb.append("    turnkeyVersion: ").append(toIndentedString(turnkeyVersion)).append("\n");
    sb.append("    turnkeyWindowsDownloadURL: ").append(toIndentedString(turnkeyWindowsDownloadURL)).append("\n");
    sb.append("    turnkeyMsg: ").append(toIndentedString(turnkeyMsg)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null fields print as the literal text null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces, so a nested object's multi-line toString
    // lines up under its parent's field label.
    return o.toString().replace("\n", "\n    ");
  }


  /**
   * Every JSON key this model accepts; validateJsonObject throws on any key outside this set, so a
   * field added to the class needs its key added in the static block too.
   */
  public static HashSet<String> openapiFields;
  /**
   * Nothing is added to this set in the static block, so no key is required and absent keys simply
   * leave fields null.
   */
  public static HashSet<String> openapiRequiredFields;

  static {
    // a set of all properties/fields (JSON key names)
    openapiFields = new HashSet<String>();
    openapiFields.add("apiDownloadURL");
    openapiFields.add("apiVersion");
    openapiFields.add("turnkeyLinuxDownloadURL");
    openapiFields.add("turnkeyVersion");
    openapiFields.add("turnkeyWindowsDownloadURL");
    openapiFields.add("turnkeyMsg");

    // a set of required properties/fields (JSON key names)
    openapiRequiredFields = new HashSet<String>();
  }

 /**
  * Validates the JSON Object and throws an exception if issues found
  *
  * @param jsonObj JSON Object
  * @throws IllegalArgumentException if the JSON Object is invalid with respect to TurnkeyVersionData
  */
  public static void validateJsonObject(JsonObject jsonObj) throws IOException {
      // Because openapiRequiredFields is left empty, this null branch throws nothing for this
      // model.
      if (jsonObj == null) {
        if (!TurnkeyVersionData.openapiRequiredFields.isEmpty()) { // has required fields but JSON object is null
          throw new IllegalArgumentException(String.format("The required field(s) %s in TurnkeyVersionData is not found in the empty JSON string", TurnkeyVersionData.openapiRequiredFields.toString()));
        }
      }

      // Unknown keys are checked first, so input such as {"apiVersion":"2","extra":1} fails on
      // `extra` before any value types are looked at.
      Set<Map.Entry<String, JsonElement>> entries = jsonObj.entrySet();
      // check to see if the JSON string contains additional fields
      for (Map.Entry<String, JsonElement> entry : entries) {
        if (!TurnkeyVersionData.openapiFields.contains(entry.getKey())) {
          throw new IllegalArgumentException(String.format("The field `%s` in the JSON string is not defined in the `TurnkeyVersionData` properties. JSON: %s", entry.getKey(), jsonObj.toString()));
        }
      }
        // This and the five checks below follow one rule: a key that is missing or JSON null
        // passes, and a present value must be a string, number or boolean. So {"apiVersion":["2"]}
        // or {"apiVersion":{}} throws, while {"apiVersion":2} passes this check.
        if ((jsonObj.get("apiDownloadURL") != null && !jsonObj.get("apiDownloadURL").isJsonNull()) && !jsonObj.get("apiDownloadURL").isJsonPrimitive()) {
          throw new IllegalArgumentException(String.format("Expected the field `apiDownloadURL` to be a primitive type in the JSON string but got `%s`", jsonObj.get("apiDownloadURL").toString()));
        }
        if ((jsonObj.get("apiVersion") != null && !jsonObj.get("apiVersion").isJsonNull()) && !jsonObj.get("apiVersion").isJsonPrimitive()) {
          throw new IllegalArgumentException(String.format("Expected the field `apiVersion` to be a primitive type in the JSON string but got `%s`", jsonObj.get("apiVersion").toString()));
        }
        if ((jsonObj.get("turnkeyLinuxDownloadURL") != null && !jsonObj.get("turnkeyLinuxDownloadURL").isJsonNull()) && !jsonObj.get("turnkeyLinuxDownloadURL").isJsonPrimitive()) {
          throw new IllegalArgumentException(String.format("Expected the field `turnkeyLinuxDownloadURL` to be a primitive type in the JSON string but got `%s`", jsonObj.get("turnkeyLinuxDownloadURL").toString()));
        }
        if ((jsonObj.get("turnkeyVersion") != null && !jsonObj.get("turnkeyVersion").isJsonNull()) && !jsonObj.get("turnkeyVersion").isJsonPrimitive()) {
          throw new IllegalArgumentException(String.format("Expected the field `turnkeyVersion` to be a primitive type in the JSON string but got `%s`", jsonObj.get("turnkeyVersion").toString()));
        }
        if ((jsonObj.get("turnkeyWindowsDownloadURL") != null && !jsonObj.get("turnkeyWindowsDownloadURL").isJsonNull()) && !jsonObj.get("turnkeyWindowsDownloadURL").isJsonPrimitive()) {
          throw new IllegalArgumentException(String.format("Expected the field `turnkeyWindowsDownloadURL` to be a primitive type in the JSON string but got `%s`", jsonObj.get("turnkeyWindowsDownloadURL").toString()));
        }
        if ((jsonObj.get("turnkeyMsg") != null && !jsonObj.get("turnkeyMsg").isJsonNull()) && !jsonObj.get("turnkeyMsg").isJsonPrimitive()) {
          throw new IllegalArgumentException(String.format("Expected the field `turnkeyMsg` to be a primitive type in the JSON string but got `%s`", jsonObj.get("turnkeyMsg").toString()));
        }
  }

  /**
   * When registered with a Gson builder, this factory wraps reading and writing of
   * TurnkeyVersionData so that every read is validated before binding.
   */
  public static class CustomTypeAdapterFactory implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
       // Returning null tells Gson this factory does not handle the requested type, so Gson moves
       // on to its other factories.
       if (!TurnkeyVersionData.class.isAssignableFrom(type.getRawType())) {
         return null; // this class only serializes 'TurnkeyVersionData' and its subtypes
       }
       final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
       // getDelegateAdapter skips this factory and yields the adapter Gson would otherwise use for
       // the class, so the wrapper can bind fields without calling itself again.
       final TypeAdapter<TurnkeyVersionData> thisAdapter
                        = gson.getDelegateAdapter(this, TypeToken.get(TurnkeyVersionData.class));

       // nullSafe writes JSON null for a null value and returns null when reading JSON null,
       // without reaching the write or read methods below.
       return (TypeAdapter<T>) new TypeAdapter<TurnkeyVersionData>() {
           @Override
           public void write(JsonWriter out, TurnkeyVersionData value) throws IOException {
             // Writing builds a tree with the delegate and emits it unchanged; no validation
             // happens on the way out.
             JsonObject obj = thisAdapter.toJsonTree(value).getAsJsonObject();
             elementAdapter.write(out, obj);
           }

           @Override
           public TurnkeyVersionData read(JsonReader in) throws IOException {
             // getAsJsonObject throws IllegalStateException when the top-level value is an array
             // or primitive, so only objects reach validation.
             JsonObject jsonObj = elementAdapter.read(in).getAsJsonObject();
             // Validation has to run on the tree before fromJsonTree, since the reflective
             // delegate on its own skips keys it has no field for instead of rejecting them.
             validateJsonObject(jsonObj);
             return thisAdapter.fromJsonTree(jsonObj);
           }

       }.nullSafe();
    }
  }

 /**
  * Create an instance of TurnkeyVersionData given an JSON string
  *
  * @param jsonString JSON string
  * @return An instance of TurnkeyVersionData
  */
  public static TurnkeyVersionData fromJson(String jsonString) throws IOException {
    // Parses through the shared Gson from JSON.getGson(); the checks in validateJsonObject run
    // only if that instance has CustomTypeAdapterFactory registered.
    return JSON.getGson().fromJson(jsonString, TurnkeyVersionData.class);
  }

 /**
  * Convert an instance of TurnkeyVersionData to an JSON string
  *
  * @return JSON string
  */
  public String toJson() {
    // Serialises with the same shared Gson; with Gson's default settings, null fields are left out
    // of the output.
    return JSON.getGson().toJson(this);
  }
}
