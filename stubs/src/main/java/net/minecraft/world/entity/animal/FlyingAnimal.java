// Stand-in for Minecraft's FlyingAnimal: marks animals that fly.
package net.minecraft.world.entity.animal;

public interface FlyingAnimal {
}
