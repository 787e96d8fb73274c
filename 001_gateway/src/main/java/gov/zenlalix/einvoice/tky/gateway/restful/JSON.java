package gov.zenlalix.einvoice.tky.gateway.restful;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import gov.zenlalix.einvoice.tky.gateway.restful.model.TurnkeyVersionData;
import gov.zenlalix.einvoice.tky.gateway.restful.model.TurnkeyVersionDetail;
import gov.zenlalix.einvoice.tky.gateway.restful.model.TurnkeyVersionInfo;

/**
 * The Gson used for every request and reply. The models with a CustomTypeAdapterFactory are
 * checked against their known keys when read; the others bind by field name. Null fields are not
 * written.
 */
public class JSON {
  private static Gson gson;

  static {
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.registerTypeAdapterFactory(new TurnkeyVersionData.CustomTypeAdapterFactory());
    gsonBuilder.registerTypeAdapterFactory(new TurnkeyVersionDetail.CustomTypeAdapterFactory());
    gsonBuilder.registerTypeAdapterFactory(new TurnkeyVersionInfo.CustomTypeAdapterFactory());
    gson = gsonBuilder.create();
  }

  public static Gson getGson() {
    return gson;
  }
}
