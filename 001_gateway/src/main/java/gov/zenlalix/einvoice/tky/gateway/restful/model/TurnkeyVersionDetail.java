/*
 * Holds a status code, a status message and a nested TurnkeyVersionData payload, and maps them to
 * and from JSON with Gson in the same way as TurnkeyVersionData. Reading goes through
 * CustomTypeAdapterFactory, which parses a JsonObject tree, runs validateJsonObject and then binds
 * the tree with Gson's reflective adapter. Validation checks this object's own keys and hands the
 * nested payload object to TurnkeyVersionData.validateJsonObject. equals, hashCode and toString
 * include the payload, so they rely on TurnkeyVersionData's versions of those methods.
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

public class TurnkeyVersionDetail {
  public static final String SERIALIZED_NAME_STATUS_CODE = "statusCode";
  @SerializedName(SERIALIZED_NAME_STATUS_CODE)
  private Integer statusCode;

  public static final String SERIALIZED_NAME_STATUS_MSG = "statusMsg";
  @SerializedName(SERIALIZED_NAME_STATUS_MSG)
  private String statusMsg;

  /**
   * Key of the nested payload; its JSON value is an object that is read into a TurnkeyVersionData.
   */
  public static final String SERIALIZED_NAME_TURNKEY_VERSION_RESPONSE_DATA = "turnkeyVersionResponseData";
  @SerializedName(SERIALIZED_NAME_TURNKEY_VERSION_RESPONSE_DATA)
  private TurnkeyVersionData turnkeyVersionResponseData;


  /**
   * Fluent setter returning this, e.g. new TurnkeyVersionDetail().statusCode(0).statusMsg("ok")
   * for chained construction.
   */
  public TurnkeyVersionDetail statusCode(Integer statusCode) {
    
    this.statusCode = statusCode;
    return this;
  }

   /**
   * Get statusCode
   * @return statusCode
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "")

  public Integer getStatusCode() {
    return statusCode;
  }


  public void setStatusCode(Integer statusCode) {
    this.statusCode = statusCode;
  }


  public TurnkeyVersionDetail statusMsg(String statusMsg) {
    
    this.statusMsg = statusMsg;
    return this;
  }

   /**
   * Get statusMsg
   * @return statusMsg
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "")

  public String getStatusMsg() {
    return statusMsg;
  }


  public void setStatusMsg(String statusMsg) {
    this.statusMsg = statusMsg;
  }


  public TurnkeyVersionDetail turnkeyVersionResponseData(TurnkeyVersionData turnkeyVersionResponseData) {
    
    // Stores the reference given, so later changes to that TurnkeyVersionData object show through
    // this instance.
    this.turnkeyVersionResponseData = turnkeyVersionResponseData;
    return this;
  }

   /**
   * Get turnkeyVersionResponseData
   * @return turnkeyVersionResponseData
  **/
  @javax.annotation.Nullable
  @ApiModelProperty(value = "")

  public TurnkeyVersionData getTurnkeyVersionResponseData() {
    return turnkeyVersionResponseData;
  }


  public void setTurnkeyVersionResponseData(TurnkeyVersionData turnkeyVersionResponseData) {
    this.turnkeyVersionResponseData = turnkeyVersionResponseData;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TurnkeyVersionDetail turnkeyVersionDetail = (TurnkeyVersionDetail) o;
    // The payload comparison calls TurnkeyVersionData.equals, so two details are equal only when
    // all six payload fields also match.
    return Objects.equals(this.statusCode, turnkeyVersionDetail.statusCode) &&
        Objects.equals(this.statusMsg, turnkeyVersionDetail.statusMsg) &&
        Objects.equals(this.turnkeyVersionResponseData, turnkeyVersionDetail.turnkeyVersionResponseData);
  }

  @Override
  public int hashCode() {
    // Objects.hash calls the payload's hashCode, keeping this consistent with equals above.
    return Objects.hash(statusCode, statusMsg, turnkeyVersionResponseData);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TurnkeyVersionDetail {\n");
    sb.append("    statusCode: ").append(toIndentedString(statusCode)).append("\n");
    sb.append("    statusMsg: ").append(toIndentedString(statusMsg)).append("\n");
    // The payload's own multi-line toString goes through toIndentedString, so its field lines gain
    // four extra spaces and sit one level deeper than statusCode and statusMsg.
    sb.append("    turnkeyVersionResponseData: ").append(toIndentedString(turnkeyVersionResponseData)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }


  /**
   * Keys accepted at this level only; keys inside the payload are checked against
   * TurnkeyVersionData.openapiFields instead.
   */
  public static HashSet<String> openapiFields;
  public static HashSet<String> openapiRequiredFields;

  static {
    // a set of all properties/fields (JSON key names)
    openapiFields = new HashSet<String>();
    openapiFields.add("statusCode");
    openapiFields.add("statusMsg");
    openapiFields.add("turnkeyVersionResponseData");

    // a set of required properties/fields (JSON key names)
    openapiRequiredFields = new HashSet<String>();
  }

 /**
  * Validates the JSON Object and throws an exception if issues found
  *
  * @param jsonObj JSON Object
  * @throws IllegalArgumentException if the JSON Object is invalid with respect to TurnkeyVersionDetail
  */
  public static void validateJsonObject(JsonObject jsonObj) throws IOException {
      // The required-field set is left empty in the static block, so this branch throws nothing
      // here.
      if (jsonObj == null) {
        if (!TurnkeyVersionDetail.openapiRequiredFields.isEmpty()) { // has required fields but JSON object is null
          throw new IllegalArgumentException(String.format("The required field(s) %s in TurnkeyVersionDetail is not found in the empty JSON string", TurnkeyVersionDetail.openapiRequiredFields.toString()));
        }
      }

      // Unknown top-level keys are rejected first, e.g. {"statusCode":0,"data":{}} fails on
      // `data`.
      Set<Map.Entry<String, JsonElement>> entries = jsonObj.entrySet();
      // check to see if the JSON string contains additional fields
      for (Map.Entry<String, JsonElement> entry : entries) {
        if (!TurnkeyVersionDetail.openapiFields.contains(entry.getKey())) {
          throw new IllegalArgumentException(String.format("The field `%s` in the JSON string is not defined in the `TurnkeyVersionDetail` properties. JSON: %s", entry.getKey(), jsonObj.toString()));
        }
      }
        // statusMsg may be missing or null; otherwise it must be a primitive, so
        // {"statusMsg":{"a":1}} throws.
        if ((jsonObj.get("statusMsg") != null && !jsonObj.get("statusMsg").isJsonNull()) && !jsonObj.get("statusMsg").isJsonPrimitive()) {
          throw new IllegalArgumentException(String.format("Expected the field `statusMsg` to be a primitive type in the JSON string but got `%s`", jsonObj.get("statusMsg").toString()));
        }
      // validate the optional field `turnkeyVersionResponseData`
      if (jsonObj.get("turnkeyVersionResponseData") != null && !jsonObj.get("turnkeyVersionResponseData").isJsonNull()) {
        // Validating the payload here applies its unknown-key and primitive checks, so an error
        // inside it surfaces from this call. getAsJsonObject fails with a ClassCastException if
        // the payload is a primitive or array.
        TurnkeyVersionData.validateJsonObject(jsonObj.getAsJsonObject("turnkeyVersionResponseData"));
      }
  }

  public static class CustomTypeAdapterFactory implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
       // Returning null lets Gson fall through to other factories for every type that is not
       // TurnkeyVersionDetail or a subtype.
       if (!TurnkeyVersionDetail.class.isAssignableFrom(type.getRawType())) {
         return null; // this class only serializes 'TurnkeyVersionDetail' and its subtypes
       }
       final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
       final TypeAdapter<TurnkeyVersionDetail> thisAdapter
                        = gson.getDelegateAdapter(this, TypeToken.get(TurnkeyVersionDetail.class));

       // nullSafe maps a null value to JSON null on write, and JSON null to null on read, without
       // calling the methods below.
       return (TypeAdapter<T>) new TypeAdapter<TurnkeyVersionDetail>() {
           @Override
           public void write(JsonWriter out, TurnkeyVersionDetail value) throws IOException {
             // Writing serialises through the delegate into a tree and emits it as is, with no
             // validation.
             JsonObject obj = thisAdapter.toJsonTree(value).getAsJsonObject();
             elementAdapter.write(out, obj);
           }

           @Override
           public TurnkeyVersionDetail read(JsonReader in) throws IOException {
             // A top-level array or primitive makes getAsJsonObject throw IllegalStateException
             // before validation.
             JsonObject jsonObj = elementAdapter.read(in).getAsJsonObject();
             validateJsonObject(jsonObj);
             // Binding happens only after the whole tree, payload included, has passed
             // validateJsonObject.
             return thisAdapter.fromJsonTree(jsonObj);
           }

       }.nullSafe();
    }
  }

 /**
  * Create an instance of TurnkeyVersionDetail given an JSON string
  *
  * @param jsonString JSON string
  * @return An instance of TurnkeyVersionDetail
  */
  public static TurnkeyVersionDetail fromJson(String jsonString) throws IOException {
    // Parses through the shared Gson from JSON.getGson(); validation applies only if that instance
    // has this factory registered.
    return JSON.getGson().fromJson(jsonString, TurnkeyVersionDetail.class);
  }

 /**
  * Convert an instance of TurnkeyVersionDetail to an JSON string
  *
  * @return JSON string
  */
  public String toJson() {
    // Serialises through the same shared Gson, with the nested payload written as a JSON object.
    return JSON.getGson().toJson(this);
  }
}
