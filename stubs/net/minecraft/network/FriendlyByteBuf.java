// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: the game's wire codecs over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) {
        this.buf = buf;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        buf.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }

    public int readableBytes() {
        return buf.readableBytes();
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        // This loop has no byte limit, while Minecraft's readVarInt throws once a VarInt runs past
        // five bytes.
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if (b >= 0) {
                return value;
            }
        }
    }

    public FriendlyByteBuf m_130070_(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    /**
     * Neither string method here checks a maximum length, unlike Minecraft's, which throw for
     * strings over 32767 characters by default.
     */
    public String m_130277_() {
        byte[] bytes = new byte[m_130242_()];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[m_130242_()];
    }

    public FriendlyByteBuf m_130085_(ResourceLocation id) {
        return m_130070_(id.toString());
    }

    public ResourceLocation m_130281_() {
        return new ResourceLocation(m_130277_());
    }

    public FriendlyByteBuf m_130089_(int[] values) {
        m_130130_(values.length);
        for (int v : values) {
            m_130130_(v);
        }
        return this;
    }

    public int[] m_130100_() {
        int[] values = new int[m_130242_()];
        for (int i = 0; i < values.length; i++) {
            values[i] = m_130242_();
        }
        return values;
    }

    // Layout: translatable flag, text or key, [argument count, each (isComponent flag, value)], style list.
    public FriendlyByteBuf m_130083_(Component component) {
        // Minecraft writes a component as a JSON string, while this stub uses its own binary
        // layout, which only this stub's reader understands.
        MutableComponent c = (MutableComponent) component;
        writeBoolean(c.args() != null);
        m_130070_(c.text());
        if (c.args() != null) {
            m_130130_(c.args().length);
            for (Object arg : c.args()) {
                writeBoolean(arg instanceof Component);
                if (arg instanceof Component a) {
                    m_130083_(a);
                } else {
                    m_130070_(String.valueOf(arg));
                }
            }
        }
        m_130130_(c.style().size());
        c.style().forEach(this::m_130068_);
        return this;
    }

    public Component m_130238_() {
        MutableComponent c;
        if (readBoolean()) {
            String key = m_130277_();
            Object[] args = new Object[m_130242_()];
            for (int i = 0; i < args.length; i++) {
                args[i] = readBoolean() ? m_130238_() : m_130277_();
            }
            c = Component.m_237110_(key, args);
        } else {
            c = Component.m_237113_(m_130277_());
        }
        for (int n = m_130242_(); n > 0; n--) {
            c.m_130940_(m_130066_(ChatFormatting.class));
        }
        return c;
    }
}
