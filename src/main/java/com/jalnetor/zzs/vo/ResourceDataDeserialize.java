/*
 * Gson adapter for ResourceDataVO that picks the concrete class for each element, so one list can
 * hold both plain items and ActiveDataVO items.
 */
package com.jalnetor.zzs.vo;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Builds list items by their kind: an ActiveDataVO when one is asked for or when the item's
 * itemType is active (so its attend counts survive in mixed lists), else a ResourceDataVO. An
 * active item without itemType gets "active".
 */
public class ResourceDataDeserialize implements JsonDeserializer<ResourceDataVO> {

	/**
	 * Has no adapters registered, so a fromJson call here never re-enters deserialize.
	 */
	private final Gson gson = new Gson();

	@Override
	public ResourceDataVO deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		boolean isActive = typeOfT == ActiveDataVO.class;
		if (!isActive && json.isJsonObject()) {
			JsonElement itemType = json.getAsJsonObject().get("itemType");
			// Matches through ItemTypeEnum.toTypeOf, so "Active" counts too, while "specialTopic"
			// maps to topic and stays a ResourceDataVO.
			isActive = itemType != null && itemType.isJsonPrimitive()
					&& ItemTypeEnum.toTypeOf(itemType.getAsString()) == ItemTypeEnum.active;
		}
		if (!isActive) {
			return gson.fromJson(json, ResourceDataVO.class);
		}
		ActiveDataVO active = gson.fromJson(json, ActiveDataVO.class);
		// Makes getItemType() report active for an item that was parsed as ActiveDataVO only
		// because that type was requested.
		if (active.itemType == null) {
			active.setItemType(ItemTypeEnum.active.name());
		}
		return active;
	}
}
