// Stand-in for Minecraft's ByteBufCodecs: codecs for plain values and collections.
package net.minecraft.network.codec;

import java.util.Collection;
import java.util.function.IntFunction;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    /**
     * Casts to FriendlyByteBuf, so any other ByteBuf throws ClassCastException; Minecraft's codec
     * takes any ByteBuf.
     */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT =
            StreamCodec.of((buf, v) -> ((FriendlyByteBuf) buf).writeVarInt(v), buf -> ((FriendlyByteBuf) buf).readVarInt());
    public static final StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    public static final StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    /**
     * Has no length cap here, unlike Minecraft's limit of 32767 characters.
     */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 =
            StreamCodec.of((buf, v) -> ((FriendlyByteBuf) buf).writeUtf(v), buf -> ((FriendlyByteBuf) buf).readUtf());

    private ByteBufCodecs() {
    }

    /** A VarInt count, then each element. */
    public static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(
            IntFunction<C> factory, StreamCodec<? super B, V> element) {
        return StreamCodec.of((buf, c) -> {
            VAR_INT.encode(buf, c.size());
            for (V v : c) element.encode(buf, v);
        }, buf -> {
            int n = VAR_INT.decode(buf);
            C c = factory.apply(n);
            for (int i = 0; i < n; i++) c.add(element.decode(buf));
            return c;
        });
    }
}
