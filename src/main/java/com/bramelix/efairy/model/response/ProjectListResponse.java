/*
 * Carries a list of project items with the total row count.
 */
package com.bramelix.efairy.model.response;

import com.bramelix.efairy.model.project.ProjectItem;

import java.util.List;

public class ProjectListResponse {

    public int total_rows;

    public List<ProjectItem> project_list;

}
