// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.damagesource;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class DamageType {
    private final String msgId;

    public DamageType(String msgId) { this.msgId = msgId; }

    public String msgId() { return msgId; }

    /** Reads data/<ns>/damage_type/<path>.json from the class path; null when there is none. */
    @Nullable
    public static DamageType load(ResourceLocation id) {
        String path = "data/" + id.m_135827_() + "/damage_type/" + id.m_135815_() + ".json";
        try (InputStream in = DamageType.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return null;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            // Only message_id is read; Minecraft's damage type also holds scaling, exhaustion and
            // more, which this stub drops.
            return new DamageType(json.get("message_id").getAsString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
