// Stand-in for Minecraft's ClientPacketListener: present while the client is connected.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
