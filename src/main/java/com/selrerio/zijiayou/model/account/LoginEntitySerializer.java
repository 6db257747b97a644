/*
 * Writes a LoginEntity for Kryo as a fixed sequence of thirteen strings and one int, and reads
 * them back in the same order; headImage is not stored.
 */
package com.selrerio.zijiayou.model.account;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public class LoginEntitySerializer extends Serializer<LoginEntity>
{

    public LoginEntitySerializer() {
        super();
    }

    /**
     * Write order must match read exactly; adding, removing or reordering a field makes stored
     * bytes decode into the wrong fields.
     */
    @Override
    public void write(Kryo kryo, Output output, LoginEntity object) {
        output.writeString(object.id);
        output.writeString(object.name);
        output.writeString(object.card);
        output.writeString(object.car);
        output.writeString(object.nickName);
        output.writeString(object.head);
        output.writeInt(object.gender);
        output.writeString(object.signature);
        output.writeString(object.drive);
        output.writeString(object.location);
        output.writeString(object.status);
        output.writeString(object.expiry_date);
        output.writeString(object.realName);
        output.writeString(object.idNum);
    }

    @Override
    public LoginEntity read(Kryo kryo, Input input, Class<LoginEntity> type) {
        LoginEntity entity = new LoginEntity();
        // If the input runs short, for example bytes holding fewer fields than read expects, the
        // exception is swallowed and the remaining fields keep their defaults of null or 0.
        try {
            entity.id = input.readString();
            entity.name = input.readString();
            entity.card = input.readString();
            entity.car = input.readString();
            entity.nickName = input.readString();
            entity.head = input.readString();
            entity.gender = input.readInt();
            entity.signature = input.readString();
            entity.drive = input.readString();
            entity.location = input.readString();
            entity.status = input.readString();
            entity.expiry_date = input.readString();
            entity.realName = input.readString();
            entity.idNum = input.readString();
        } catch (Exception e)
        {

        }
        return entity;
    }
}
