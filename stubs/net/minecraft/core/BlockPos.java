// Plain stand-in for Minecraft, which is not rebuilt here: a block position, equal by value.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos above() {
        return above(1);
    }

    public BlockPos above(int distance) {
        return offset(0, distance, 0);
    }

    public BlockPos west() {
        return relative(Direction.WEST);
    }

    public BlockPos east() {
        return relative(Direction.EAST);
    }

    public BlockPos south() {
        return relative(Direction.SOUTH);
    }

    public BlockPos north() {
        return relative(Direction.NORTH);
    }

    /**
     * This stub moves only in x and z, whereas Minecraft's Direction also has up and down steps.
     */
    public BlockPos relative(Direction direction) {
        return offset(direction.stepX, 0, direction.stepZ);
    }

    public double distSqr(BlockPos other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public BlockPos immutable() {
        return this;
    }
}
