// Stand-in for Minecraft's MoveControl: how a mob moves.
package net.minecraft.world.entity.ai.control;

public class MoveControl {
}
