package nl.valderio.games.corona.scene.maze;

/**
 * Scene of the maze play; the play itself is not part of this code.
 */
public class MazeScene {
}
