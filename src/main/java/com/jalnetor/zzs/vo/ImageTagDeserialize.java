/*
 * Gson adapter that accepts either form of an image tag and always yields an ImageTagVO.
 */
package com.jalnetor.zzs.vo;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import nf.framework.expand.widgets.zoomPhotoView.ImageTagVO;

/**
 * Image tags come either as objects ({"tagName":..,"x":..,"y":..}) or as bare strings; a string
 * becomes a tag of that name at the top-left corner.
 */
public class ImageTagDeserialize implements JsonDeserializer<ImageTagVO> {

	/**
	 * A plain Gson with no adapters registered, so parsing the object form never calls back into
	 * deserialize.
	 */
	private final Gson gson = new Gson();

	@Override
	public ImageTagVO deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		if (json.isJsonPrimitive()) {
			// A tag given as "sale" becomes ImageTagVO("sale", 0, 0).
			return new ImageTagVO(json.getAsString(), 0, 0);
		}
		return gson.fromJson(json, ImageTagVO.class);
	}
}
