/*
 * Gson factory that reads and writes enums by their @SerializedName values instead of their
 * constant names. Gson asks FACTORY for an adapter per type. For enum types it builds a
 * SerializedEnumAdapter, which fills name-to-constant and constant-to-name maps once in its
 * constructor. After that, write and read are plain map lookups. A string that matches no name
 * yields the first declared constant rather than null.
 */
package com.allalix.hfs.fudao.datasource.net.core;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class SerializedEnumTypeAdapters {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            Class rawType = typeToken.getRawType();
            // Returning null tells Gson this factory does not handle the type, so non-enums and
            // the raw Enum class go to other factories.
            if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
                return null;
            }
            // Constants with bodies are subclasses of the declaring enum.
            if (!rawType.isEnum()) {
                rawType = rawType.getSuperclass();
            }
            return new SerializedEnumAdapter(rawType);
        }
    };

    private static final class SerializedEnumAdapter<T extends Enum<T>> extends TypeAdapter<T> {
        private final ArrayMap<T, String> constantToName = new ArrayMap<>();
        // Unknown names fall back to the first declared constant.
        private T defaultConstant = null;
        private final ArrayMap<String, T> nameToConstant = new ArrayMap<>();

        public SerializedEnumAdapter(Class<T> enumClass) {
            try {
                for (T constant : enumClass.getEnumConstants()) {
                    String name = constant.name();
                    // getField succeeds for each constant because every enum constant is a public
                    // field of its own name. When the annotation is present, its value replaces
                    // the name.
                    SerializedName serializedName = enumClass.getField(name).getAnnotation(SerializedName.class);
                    if (serializedName != null) {
                        name = serializedName.value();
                        // Alternates go into nameToConstant but never into constantToName, so
                        // reading accepts them while writing emits only the primary name.
                        for (String alternate : serializedName.alternate()) {
                            this.nameToConstant.put(alternate, constant);
                        }
                    }
                    if (this.defaultConstant == null) {
                        this.defaultConstant = constant;
                    }
                    // Later puts overwrite earlier ones, so if two constants share a name, the one
                    // declared last wins when reading.
                    this.nameToConstant.put(name, constant);
                    this.constantToName.put(constant, name);
                }
            } catch (NoSuchFieldException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void write(JsonWriter jsonWriter, T value) throws IOException {
            // A null value writes JSON null. For example, with B annotated value "b" and alternate
            // "bee", B is written as "b".
            jsonWriter.value(value == null ? null : this.constantToName.get(value));
        }

        @Override
        public T read(JsonReader jsonReader) throws IOException {
            // A JSON null is consumed and mapped to null, not to the default constant.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            String nextString = jsonReader.nextString();
            T value = this.nameToConstant.get(nextString);
            // Continuing the example, reading "b" or "bee" gives B, while "zzz" gives the first
            // declared constant.
            return value == null ? this.defaultConstant : value;
        }
    }
}
