package nuclear.app.jpyinglian.com.gsonutil;

/**
 * A child category: the same fields as any category.
 */
public class StandChildClassify_CategoryList extends StandClassify_CategoryList {
}
