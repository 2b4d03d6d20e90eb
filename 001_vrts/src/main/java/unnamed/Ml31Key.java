package unnamed;

/** The key object the program hands the grid toolkit through enable(Object); it holds nothing. */
public class Ml31Key {
}
